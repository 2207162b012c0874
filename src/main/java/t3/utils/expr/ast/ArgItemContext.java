/*
 * Parse-tree node for one argument item. It exposes an optional expression child and an optional
 * separator token. Listener and visitor callbacks go to the Formula-specific overloads when the
 * listener or visitor is of that kind.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ArgItemContext extends ParserRuleContext {
	/**
	 * Returns the first ExprContext child, or null when the item holds none.
	 */
	public ExprContext getExpr() {
		return getRuleContext(ExprContext.class, 0);
	}
	public TerminalNode getSeparator() {
		return getToken(17, 0);
	}
	public ArgItemContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 57; }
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
