/*
 * Expression alternative made from an ExprContext whose state it copies, exposing one nested
 * expression and a token of type 19, with formula-specific traversal.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class NegatedExprContext extends ExprContext {
	/**
	 * Index 0 picks the first ExprContext child; null if the parser attached none.
	 */
	public ExprContext getExpression() {
		return getRuleContext(ExprContext.class, 0);
	}

	public TerminalNode getMinus() {
		return getToken(19, 0);
	}

	/**
	 * Built from an already-created generic node rather than from a parent and invoking state.
	 */
	public NegatedExprContext(ExprContext expr) {
		copyContextFrom(expr);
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
