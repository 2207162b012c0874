/*
 * Parse tree node for a list of element children framed by a start token and an end token and
 * split by comma tokens. Accessors search the node's children by token type or context class, and
 * the walker and visitor hooks hand the node to GrammarListener and ParseVisitor.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ArrayLiteralContext extends ParserRuleContext {
	public TerminalNode getStartTok() {
		// Null when the start terminal is missing from this node's children.
		return getToken(149, 0);
	}
	
	public List getElements() {
		// Element children in source order; an empty literal gives an empty list rather than null.
		return getRuleContexts(ElementContext.class);
	}
	
	public ElementContext getElement(int i) {
		// The index counts only ElementContext children, so getElement(0) is the first element
		// even though a token precedes it; null past the last one.
		return getRuleContext(ElementContext.class, i);
	}
	
	public TerminalNode getEndTok() {
		return getToken(118, 0);
	}
	
	public List getCommas() {
		// Every terminal child of token type 6, in order; getComma(i) indexes the same sequence.
		return getTokens(6);
	}
	
	public TerminalNode getComma(int i) {
		return getToken(6, i);
	}
	
	public ArrayLiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		return 53;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Only GrammarListener instances receive enter and exit callbacks; other listeners are
		// ignored.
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
		// A ParseVisitor gets the typed visit; any other visitor just walks the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
