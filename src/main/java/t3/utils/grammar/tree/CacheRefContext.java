/*
 * Parse tree node holding a cache child and a terminal of type 153, with the same listener and
 * visitor routing as the other nodes.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class CacheRefContext extends ParserRuleContext {
	public CacheContext getCache() {
		// First CacheContext child, or null when none was parsed.
		return getRuleContext(CacheContext.class, 0);
	}
	
	public TerminalNode getSemi() {
		// Null when the terminal is absent from the children.
		return getToken(153, 0);
	}
	
	public CacheRefContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		// ANTLR uses this index to look up the rule name, for example when printing the tree with
		// toStringTree.
		return 91;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners that are not GrammarListener see nothing for this node.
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
		// Other visitors fall back to visitChildren.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
