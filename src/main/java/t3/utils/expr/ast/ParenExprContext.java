/*
 * Parse-tree node outside the ExprContext hierarchy. It exposes left and right parenthesis tokens
 * plus an optional ValueContext operand and an optional BlockContext content; each accessor
 * returns null when that child is absent. Callbacks go to the Formula overloads.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParenExprContext extends ParserRuleContext {
	public ValueContext getOperand() {
		return getRuleContext(ValueContext.class, 0);
	}
	public TerminalNode getLeftParen() {
		return getToken(7, 0);
	}
	public TerminalNode getRightParen() {
		return getToken(8, 0);
	}
	public BlockContext getContent() {
		return getRuleContext(BlockContext.class, 0);
	}
	public ParenExprContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	/**
	 * getRuleIndex is what ANTLR uses to look up this node's rule name, for example when printing
	 * the tree with toStringTree.
	 */
	@Override public int getRuleIndex() { return 67; }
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
