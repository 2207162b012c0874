/*
 * ExprContext subclass for a binary expression, built from a generic ExprContext by copyFrom. It
 * gives access to its operand subtrees and operator token, and dispatches to the BinaryExprContext
 * listener and visitor overloads.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class BinaryExprContext extends ExprContext {
	/**
	 * Raw List of the ExprContext children in child order; it is empty, not null, when there are
	 * none.
	 */
	public List getOperands() {
		return getRuleContexts(ExprContext.class);
	}

	public ExprContext getOperand(int i) {
		return getRuleContext(ExprContext.class, i);
	}

	public TerminalNode getOperator() {
		return getToken(28, 0);
	}

	public BinaryExprContext(ExprContext ctx) {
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
