/*
 * Expression alternative for assignment. It offers the first expression child as the target and
 * the first NameContext child as the source, and sends callbacks to the Formula listener and
 * visitor overloads.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class AssignExprContext extends ExprContext {
	public ExprContext getTarget() {
		return getRuleContext(ExprContext.class, 0);
	}
	public NameContext getSource() {
		return getRuleContext(NameContext.class, 0);
	}
	/**
	 * Takes over the generic context's parent, invoking state and token span so this subclass can
	 * stand in its place in the tree.
	 */
	public AssignExprContext(ExprContext ctx) { copyFrom(ctx); }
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
