/*
 * Parse tree node built from from and where terminals, a term child, by and as terminals, a spec
 * child and a star terminal. A given input fills only some of them, so accessors can return null.
 * Walker and visitor calls are routed to GrammarListener and ParseVisitor.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class SelectContext extends ParserRuleContext {
	public TerminalNode getFromTok() {
		return getToken(65, 0);
	}
	
	public TerminalNode getWhereTok() {
		return getToken(145, 0);
	}
	
	public TermContext getTerm() {
		// First TermContext child, or null if none was parsed.
		return getRuleContext(TermContext.class, 0);
	}
	
	public TerminalNode getByTok() {
		return getToken(82, 0);
	}
	
	public TerminalNode getAsTok() {
		return getToken(72, 0);
	}
	
	public SpecContext getSpec() {
		// Spec and the star terminal are looked up independently; callers check both for null.
		return getRuleContext(SpecContext.class, 0);
	}
	
	public TerminalNode getStarTok() {
		return getToken(3, 0);
	}
	
	public SelectContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		// ANTLR resolves the rule name from this index, as in toStringTree.
		return 23;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Other listeners get no callback.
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
