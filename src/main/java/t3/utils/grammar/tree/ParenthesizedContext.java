/*
 * Parse-tree node for a parenthesized rule match whose only typed access is its InnerContext
 * child. Traversal is dispatched to the ParenthesizedContext overloads.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class ParenthesizedContext extends ParserRuleContext {
    /**
     * Returns the first InnerContext child, or null if the match has none.
     */
    public InnerContext getInnerExpression() {
        return getRuleContext(InnerContext.class,0);
    }
    public ParenthesizedContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 83; }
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
