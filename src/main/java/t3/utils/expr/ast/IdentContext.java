/*
 * Parse-tree node for rule 62 that holds a series of expressions and tokens of type 13, read back
 * as lists or by position, with traversal forwarded to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class IdentContext extends ParserRuleContext {
	public List getExpressions() {
		return getRuleContexts(ExprContext.class);
	}

	/**
	 * The index counts ExprContext children only, ignoring tokens between them.
	 */
	public ExprContext getExpression(int index) {
		return getRuleContext(ExprContext.class, index);
	}

	/**
	 * Collects every terminal child of type 13; with n such tokens, getComma(n) returns null
	 * rather than throwing.
	 */
	public List getCommas() {
		return getTokens(13);
	}

	public TerminalNode getComma(int index) {
		return getToken(13, index);
	}

	public IdentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 62;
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

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
