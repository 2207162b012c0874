/*
 * StatementContext subclass for a for-loop, built from a generic statement node by copyFrom. It
 * gives typed access to the head, body, inner statement and parenthesis tokens, and dispatches to
 * the ForStatementContext listener and visitor overloads.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ForStatementContext extends StatementContext {
	/**
	 * Each getter returns the first child of its type or null when none exists, so callers must
	 * check before use.
	 */
	public ForHeadContext getExpr() {
		return getRuleContext(ForHeadContext.class, 0);
	}

	public TerminalNode getOpenParen() {
		return getToken(7, 0);
	}

	public ForBodyContext getBody() {
		return getRuleContext(ForBodyContext.class, 0);
	}

	public TerminalNode getCloseParen() {
		return getToken(8, 0);
	}

	public InnerStatementContext getStatement() {
		return getRuleContext(InnerStatementContext.class, 0);
	}

	public ForStatementContext(StatementContext ctx) {
		copyFrom(ctx);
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

	@Override
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
