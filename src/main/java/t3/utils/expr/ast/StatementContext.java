/*
 * Parse-tree node for rule 6 that exposes a ParamContext, a LiteralContext terminator, a
 * condition, a LoopContext body, an ElseContext and a token of type 131, each read from the parsed
 * children. Getters return null for any piece the parse did not attach, and traversal goes to the
 * formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class StatementContext extends ParserRuleContext {
	public ParamContext getHeader() {
		return getRuleContext(ParamContext.class, 0);
	}

	/**
	 * LiteralContext is the rule whose node can also hold the end-of-file token.
	 */
	public LiteralContext getTerminator() {
		return getRuleContext(LiteralContext.class, 0);
	}

	public StatementConditionContext getCondition() {
		return getRuleContext(StatementConditionContext.class, 0);
	}

	public LoopContext getBody() {
		return getRuleContext(LoopContext.class, 0);
	}

	public ElseContext getElse() {
		return getRuleContext(ElseContext.class, 0);
	}

	public TerminalNode getArrow() {
		return getToken(131, 0);
	}

	public StatementContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	/**
	 * Leaves the parent null and the invoking state at ANTLR's default of -1.
	 */
	public StatementContext() {
	}

	@Override
	public int getRuleIndex() {
		return 6;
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
