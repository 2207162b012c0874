/*
 * Parse-tree node for a postfix expression that extends ParserRuleContext directly rather than
 * ExprContext, so it is not one of the expression alternatives. It exposes one operator token and
 * the first expression child as operand.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class PostfixExprContext extends ParserRuleContext {
	/**
	 * Returns null if the operator token is not a direct child of this node.
	 */
	public TerminalNode getOperator() {
		return getToken(17, 0);
	}
	public ExprContext getOperand() {
		return getRuleContext(ExprContext.class, 0);
	}
	public PostfixExprContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 52; }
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
