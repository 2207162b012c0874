/*
 * Parse-tree node for an argument list, with indexed and whole-list access to its argument items
 * and comma tokens. Callbacks reach the FormulaListener or FormulaVisitor overloads, and any other
 * visitor just walks the children.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ArgListContext extends ParserRuleContext {
	/**
	 * Returns an empty list rather than null when no comma tokens are present, so callers can
	 * iterate without a check.
	 */
	public List<TerminalNode> getCommas() {
		return getTokens(13);
	}
	public TerminalNode getComma(int i) {
		return getToken(13, i);
	}
	public List<ArgItemContext> getArguments() {
		return getRuleContexts(ArgItemContext.class);
	}
	/**
	 * Counts only ArgItemContext children, so i is the item's position among items, not among all
	 * children; an index out of range yields null.
	 */
	public ArgItemContext getArgument(int i) {
		return getRuleContext(ArgItemContext.class,i);
	}
	public ArgListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 56; }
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
