/*
 * Stands in the expression tree for a function expression: the name is a direct child token of
 * type 119, and the parameters are a FormalParameterListContext child, as FormulaParser builds
 * them.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Labeled alternative of ExprContext for a function expression: an optional name and the
 * parameter list.
 */
public class FunctionExprContext extends ExprContext {
	public TerminalNode getName() {
		// Null for an anonymous function.
		return getToken(119, 0);
	}

	public FormalParameterListContext getFormalParameterList() {
		return getRuleContext(FormalParameterListContext.class, 0);
	}

	/**
	 * copyFrom takes over the plain context's place in the tree.
	 */
	public FunctionExprContext(ExprContext ctx) {
		copyFrom(ctx);
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		// Only a FormulaListener gets the typed enter and exit calls; other listeners get nothing
		// from this node.
		if (listener instanceof FormulaListener)
			((FormulaListener) listener).enter(this);
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener)
			((FormulaListener) listener).exit(this);
	}

	@Override
	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		// Visitors other than a FormulaVisitor just walk the children.
		if (visitor instanceof FormulaVisitor)
			return ((FormulaVisitor<? extends T>) visitor).visit(this);
		else
			return visitor.visitChildren(this);
	}
}
