/*
 * Expression alternative copied from a generic ExprContext whose only typed getter returns its
 * first RangeContext child, or null; traversal goes to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class WrappedExprContext extends ExprContext {
	public RangeContext getOperand() {
		return getRuleContext(RangeContext.class, 0);
	}

	public WrappedExprContext(ExprContext expr) {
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

	/**
	 * Other visitors recurse into the range child and any other children.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
