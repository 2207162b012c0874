/*
 * Parse tree node with many optional parts: single terminals found by token type, and repeated
 * children such as items, expressions and commas found by class or type. A given input fills only
 * some of them, so each single accessor may return null and each list accessor may be empty.
 * Listener and visitor calls are routed to GrammarListener and ParseVisitor as in the other nodes.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class CallContext extends ParserRuleContext {
	public TerminalNode getNameTok() {
		// Null when no terminal of type 141 is among the children.
		return getToken(141, 0);
	}
	
	public TypeContext getType() {
		return getRuleContext(TypeContext.class, 0);
	}
	
	public TerminalNode getColonTok() {
		return getToken(131, 0);
	}
	
	public List getItems() {
		// Items in source order, listed apart from any expressions or commas between them.
		return getRuleContexts(ItemContext.class);
	}
	
	public ItemContext getItem(int i) {
		// Counts only ItemContext children; getItem(1) is the second item however many tokens lie
		// between.
		return getRuleContext(ItemContext.class, i);
	}
	
	public List getSeps() {
		return getTokens(7);
	}
	
	public TerminalNode getSep(int i) {
		return getToken(7, i);
	}
	
	public List getExprs() {
		// ExprContext children are listed on their own, so getExpr(0) is the first expression even
		// when items come before it.
		return getRuleContexts(ExprContext.class);
	}
	
	public ExprContext getExpr(int i) {
		return getRuleContext(ExprContext.class, i);
	}
	
	public ArrayLiteralContext getArray() {
		// Only the first array literal child is reachable here.
		return getRuleContext(ArrayLiteralContext.class, 0);
	}
	
	public TerminalNode getOpenTok() {
		return getToken(110, 0);
	}
	
	public TerminalNode getCloseTok() {
		return getToken(127, 0);
	}
	
	public TerminalNode getIdentTok() {
		return getToken(27, 0);
	}
	
	public TerminalNode getDotTok() {
		return getToken(124, 0);
	}
	
	public TerminalNode getIfTok() {
		// Single-token accessors like this one return only the first token of their type; a later
		// one is reachable only through getChild.
		return getToken(74, 0);
	}
	
	public TerminalNode getElseTok() {
		return getToken(83, 0);
	}
	
	public List getCommas() {
		return getTokens(6);
	}
	
	public TerminalNode getComma(int i) {
		return getToken(6, i);
	}
	
	public BlockContext getBlock() {
		// Null when the node has no block child.
		return getRuleContext(BlockContext.class, 0);
	}
	
	public CallContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		// ANTLR uses this index to find the rule's name, as in toStringTree.
		return 35;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners that are not GrammarListener get no callback.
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
		// Other visitors visit the children instead.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
