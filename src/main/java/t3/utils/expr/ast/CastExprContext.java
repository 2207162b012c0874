/*
 * Expression alternative for a cast whose only typed accessor is its first TypeContext child.
 * Callbacks go to the Formula listener and visitor overloads when those interfaces are in use.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class CastExprContext extends ExprContext {
	/**
	 * Null if no TypeContext child exists.
	 */
	public TypeContext getType() {
		return getRuleContext(TypeContext.class, 0);
	}
	public CastExprContext(ExprContext ctx) { copyFrom(ctx); }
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
