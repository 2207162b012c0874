/*
 * Expression alternative copied from a generic ExprContext, exposing one nested expression and a
 * token of type 20, and forwarding traversal to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class UnaryPrefixContext extends ExprContext {
	/**
	 * Returns the first ExprContext child, or null when none was attached.
	 */
	public ExprContext getExpression() {
		return getRuleContext(ExprContext.class, 0);
	}

	public TerminalNode getOperator() {
		return getToken(20, 0);
	}

	public UnaryPrefixContext(ExprContext expr) {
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
