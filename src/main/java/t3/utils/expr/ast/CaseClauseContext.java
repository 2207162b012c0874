/*
 * Parse-tree node for rule 59 exposing a case value, a token of type 131, a block body, and an
 * expression with tokens of types 5 and 6, each looked up among the parsed children. Any child the
 * input did not produce comes back as null, so callers check for null before use.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class CaseClauseContext extends ParserRuleContext {
	public CaseValueContext getValue() {
		return getRuleContext(CaseValueContext.class, 0);
	}

	public TerminalNode getArrow() {
		return getToken(131, 0);
	}

	public BlockBodyContext getBlockBody() {
		return getRuleContext(BlockBodyContext.class, 0);
	}

	public TerminalNode getOpenBrace() {
		return getToken(5, 0);
	}

	public ExprContext getExpression() {
		return getRuleContext(ExprContext.class, 0);
	}

	public TerminalNode getCloseBrace() {
		return getToken(6, 0);
	}

	public CaseClauseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 59;
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener) {
			((FormulaListener) listener).enter(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener) {
			((FormulaListener) listener).exit(this);
		}
	}

	/**
	 * Formula visitors get this node directly; others walk its children.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
