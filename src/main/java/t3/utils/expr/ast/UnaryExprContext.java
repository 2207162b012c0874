/*
 * ExprContext subclass wrapping one ValueContext operand, taken over from a generic node by
 * copyFrom. Listener and visitor calls go to the UnaryExprContext overloads.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class UnaryExprContext extends ExprContext {
	/**
	 * Returns null when the node has no ValueContext child.
	 */
	public ValueContext getOperand() {
		return getRuleContext(ValueContext.class, 0);
	}

	public UnaryExprContext(ExprContext ctx) {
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
