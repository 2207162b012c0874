/*
 * Parse-tree node for one argument-list rule match. Typed lookups expose its child tokens and its
 * ArgumentRefContext children, and listener and visitor traversal is routed to the GrammarListener
 * and ParseVisitor overloads for this type.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ArgumentListContext extends ParserRuleContext {
    public TerminalNode getOpenToken() { return getToken(26, 0); }
    /**
     * Returns every ArgumentRefContext child in source order, or an empty list when there are
     * none. getArgument(i) indexes the same sequence and yields null past its end.
     */
    public List getArguments() {
        return getRuleContexts(ArgumentRefContext.class);
    }
    public ArgumentRefContext getArgument(int i) {
        return getRuleContext(ArgumentRefContext.class,i);
    }
    public TerminalNode getCloseToken() { return getToken(162, 0); }
    public List getCommaTokens() { return getTokens(6); }
    public TerminalNode getCommaToken(int i) {
        return getToken(6, i);
    }
    public ArgumentListContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 96; }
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
        // A visitor that is not a ParseVisitor falls back to visiting each child, so this node
        // adds nothing of its own to that visitor's result.
        if ( visitor instanceof ParseVisitor ) return (T)((ParseVisitor<? extends T>)visitor).visit(this);
        else return visitor.visitChildren(this);
    }
}
