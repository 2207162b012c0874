/*
 * Parse tree node for a sequence of expressions separated by comma tokens, exposing both sequences
 * by index and routing listener and visitor calls to the grammar's own interfaces.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ExprListContext extends ParserRuleContext {
	public List getExprs() {
		// Expressions in source order; empty, not null, when none were parsed.
		return getRuleContexts(ExprContext.class);
	}
	
	public ExprContext getExpr(int i) {
		// Null when i is at or beyond the number of expressions, so an out-of-range index does not
		// throw.
		return getRuleContext(ExprContext.class, i);
	}
	
	public List getCommas() {
		// Terminal children of token type 6; getComma(i) walks the same sequence.
		return getTokens(6);
	}
	
	public TerminalNode getComma(int i) {
		return getToken(6, i);
	}
	
	public ExprListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		return 43;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners of other types receive no callback.
		if (listener instanceof GrammarListener) {
			((GrammarListener) listener).enter(this);
		}
	}
	
	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof GrammarListener) {
			((GrammarListener) listener).exit(this);
		}
	}
	
	@Override
	public Object accept(ParseTreeVisitor visitor) {
		// Any visitor other than ParseVisitor visits the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
