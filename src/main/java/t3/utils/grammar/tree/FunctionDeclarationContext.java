/*
 * Parse-tree node for a function-declaration rule match. Typed getters reach its
 * ReturnTypeContext, ParameterListContext, BlockContext, NameContext and ExprListContext children,
 * and several token types, some single and some repeated. Listener and visitor calls go to the
 * overloads for this type in GrammarListener and ParseVisitor.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class FunctionDeclarationContext extends ParserRuleContext {
    public TerminalNode getFunctionToken() { return getToken(130, 0); }
    /**
     * Each single-child getter returns the first child of that context class, or null if the match
     * lacks it.
     */
    public ReturnTypeContext getReturnType() {
        return getRuleContext(ReturnTypeContext.class,0);
    }
    public ParameterListContext getParameters() {
        return getRuleContext(ParameterListContext.class,0);
    }
    public BlockContext getBody() {
        return getRuleContext(BlockContext.class,0);
    }
    public NameContext getName() {
        return getRuleContext(NameContext.class,0);
    }
    public TerminalNode getLeftParenToken() { return getToken(64, 0); }
    public TerminalNode getRightParenToken() { return getToken(31, 0); }
    public TerminalNode getEndToken() { return getToken(144, 0); }
    /**
     * Repeated-token getters return all terminal children of the given type in order, or an empty
     * list if there are none. The indexed forms return the i-th such child, or null.
     */
    public List getCommaTokens() { return getTokens(4); }
    public TerminalNode getCommaToken(int i) {
        return getToken(4, i);
    }
    public List getSemicolonTokens() { return getTokens(5); }
    public TerminalNode getSemicolonToken(int i) {
        return getToken(5, i);
    }
    public List getArrowTokens() { return getTokens(6); }
    public TerminalNode getArrowToken(int i) {
        return getToken(6, i);
    }
    /**
     * getParameters returns a single ParameterListContext, but this returns every ExprListContext
     * child. getParameter(i) indexes that same list.
     */
    public List getParameterList() {
        return getRuleContexts(ExprListContext.class);
    }
    public ExprListContext getParameter(int i) {
        return getRuleContext(ExprListContext.class,i);
    }
    public FunctionDeclarationContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    /**
     * Generic ANTLR tools such as Trees.toStringTree use this index to look up the rule name
     * printed for the node.
     */
    @Override public int getRuleIndex() { return 33; }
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
