/*
 * Expression alternative for a call, with access to its expression children and its bracket and
 * closing-parenthesis tokens. Callbacks are routed to the Formula listener and visitor overloads.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class CallExprContext extends ExprContext {
	public List<ExprContext> getExprs() {
		return getRuleContexts(ExprContext.class);
	}
	public ExprContext getExpr(int i) {
		return getRuleContext(ExprContext.class, i);
	}
	public TerminalNode getOpenBracket() {
		return getToken(21, 0);
	}
	public TerminalNode getCloseBracket() {
		return getToken(22, 0);
	}
	/**
	 * Returns the same ExprContext children as getExprs, so index i names the same node through
	 * either accessor; the list is raw-typed.
	 */
	public List getArguments() {
		return getRuleContexts(ExprContext.class);
	}
	public ExprContext getArgument(int i) {
		return getRuleContext(ExprContext.class, i);
	}
	/**
	 * Null when no such token is a direct child of this node.
	 */
	public TerminalNode getCloseParen() {
		return getToken(95, 0);
	}
	public CallExprContext(ExprContext ctx) { copyFrom(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof FormulaListener ) ((FormulaListener)listener).enter(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof FormulaListener ) ((FormulaListener)listener).exit(this);
	}
	@Override
	public Object accept(ParseTreeVisitor visitor) {
		if ( visitor instanceof FormulaVisitor ) return ((FormulaVisitor)visitor).visit(this);
		else return visitor.visitChildren(this);
	}
}
