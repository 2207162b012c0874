/*
 * Parse tree node with parenthesis terminals, an operator terminal, a bound terminal and an
 * identifier child, each looked up on demand; listener and visitor calls are routed as in the
 * other nodes.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class RangeContext extends ParserRuleContext {
	public TerminalNode getLParen() {
		// Null when no terminal of type 4 is among the children; the other token accessors here
		// behave the same way.
		return getToken(4, 0);
	}
	
	public TerminalNode getRParen() {
		return getToken(5, 0);
	}
	
	public TerminalNode getOpTok() {
		return getToken(167, 0);
	}
	
	public TerminalNode getBoundTok() {
		return getToken(171, 0);
	}
	
	public IdentContext getIdent() {
		// First IdentContext child, or null.
		return getRuleContext(IdentContext.class, 0);
	}
	
	public RangeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		// ANTLR looks up the rule name by this index, for example in toStringTree.
		return 102;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Other listeners get nothing.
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
		// Other visitors visit the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
