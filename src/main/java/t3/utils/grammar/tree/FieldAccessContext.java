/*
 * Parse tree node combining an access terminal with a path child and a wildcard terminal, each
 * looked up on demand, and forwarding listener and visitor calls to GrammarListener and
 * ParseVisitor.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class FieldAccessContext extends ParserRuleContext {
	public TerminalNode getAccessTok() {
		// Null when the terminal of type 122 is missing.
		return getToken(122, 0);
	}
	
	public PathContext getPath() {
		// Each accessor returns null when its child is absent, so callers must null-check path and
		// wildcard separately.
		return getRuleContext(PathContext.class, 0);
	}
	
	public TerminalNode getWildcardTok() {
		return getToken(129, 0);
	}
	
	public FieldAccessContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		return 28;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Other listeners receive no callback.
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
		// Other visitors walk the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
