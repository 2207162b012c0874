/*
 * Parse tree node with one typed child, a BaseContext, plus the rule index and the listener and
 * visitor routing shared by these nodes.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class TermContext extends ParserRuleContext {
	public BaseContext getBase() {
		// The BaseContext child, or null when the parse produced none.
		return getRuleContext(BaseContext.class, 0);
	}
	
	public TermContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		// ANTLR maps this index to the rule name, for example in toStringTree.
		return 87;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners that are not GrammarListener receive nothing.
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
		// Other visitors fall back to visiting the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
