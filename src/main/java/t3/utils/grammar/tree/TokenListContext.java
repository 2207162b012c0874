/*
 * Parse-tree node for a token-list rule match made of repeated terminals of token type 161.
 * Traversal is dispatched to the TokenListContext overloads.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class TokenListContext extends ParserRuleContext {
    /**
     * Returns all terminals of that type in source order, or an empty list when there are none.
     * getTokenAt(i) returns the i-th one, or null past the end.
     */
    public List getTokenList() { return getTokens(161); }
    public TerminalNode getTokenAt(int i) {
        return getToken(161, i);
    }
    public TokenListContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    /**
     * Trees.toStringTree and similar tools use this index to name the node.
     */
    @Override public int getRuleIndex() { return 1; }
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
        if ( visitor instanceof ParseVisitor ) return (T)((ParseVisitor<? extends T>)visitor).visit(this);
        else return visitor.visitChildren(this);
    }
}
