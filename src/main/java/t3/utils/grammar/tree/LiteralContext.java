/*
 * Parse-tree node for a literal rule match. It holds one lookup for a terminal of token type 143
 * and dispatches listener and visitor calls to the LiteralContext overloads.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class LiteralContext extends ParserRuleContext {
    /**
     * Returns the first child of that token type, or null when the node has none.
     */
    public TerminalNode getLiteralToken() { return getToken(143, 0); }
    public LiteralContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 37; }
    @Override
    public void enterRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enter(this);
    }
    @Override
    public void exitRule(ParseTreeListener listener) {
        if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exit(this);
    }
    @Override
    public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
        // A visitor that is not a ParseVisitor gets visitChildren, whose result is built from the
        // results of the child nodes alone.
        if ( visitor instanceof ParseVisitor ) return (T)((ParseVisitor<? extends T>)visitor).visit(this);
        else return visitor.visitChildren(this);
    }
}
