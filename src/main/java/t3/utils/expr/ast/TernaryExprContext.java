/*
 * ExprContext subclass for a conditional expression, built by copyFrom. It gives access to its
 * operand subtrees and the question, colon and else tokens, and dispatches to the
 * TernaryExprContext listener and visitor overloads.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class TernaryExprContext extends ExprContext {
	public List getOperands() {
		return getRuleContexts(ExprContext.class);
	}

	/**
	 * Counts only ExprContext children and skips tokens, so index 1 is the second operand however
	 * many tokens come before it.
	 */
	public ExprContext getOperand(int i) {
		return getRuleContext(ExprContext.class, i);
	}

	public TerminalNode getQuestion() {
		return getToken(32, 0);
	}

	public TerminalNode getColon() {
		return getToken(31, 0);
	}

	public TerminalNode getElse() {
		return getToken(33, 0);
	}

	public TernaryExprContext(ExprContext ctx) {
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
