/*
 * Parse-tree node for a declaration rule match. It offers the first child token of each of three
 * token types and an optional InitializerContext child, and it forwards listener and visitor
 * callbacks to the overloads for this type.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class DeclarationContext extends ParserRuleContext {
    /**
     * Each token getter returns the first terminal child of the given type, or null when the match
     * holds none.
     */
    public TerminalNode getNameToken() { return getToken(49, 0); }
    public TerminalNode getAssignToken() { return getToken(68, 0); }
    public TerminalNode getTypeToken() { return getToken(137, 0); }
    /**
     * Null when the match has no InitializerContext child.
     */
    public InitializerContext getInitializer() {
        return getRuleContext(InitializerContext.class,0);
    }
    public DeclarationContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 9; }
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
