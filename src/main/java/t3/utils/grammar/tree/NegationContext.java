/*
 * ExprContext alternative node with one nested ExprContext operand and four single-token lookups.
 * Listener and visitor calls go to the NegationContext overloads.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class NegationContext extends ExprContext {
    /**
     * Returns the first ExprContext child, or null if there is none.
     */
    public ExprContext getOperand() {
        return getRuleContext(ExprContext.class,0);
    }
    /**
     * Each returns the first terminal of its type or null, so a caller tells which prefix matched
     * by checking for null.
     */
    public TerminalNode getMinusToken() { return getToken(95, 0); }
    public TerminalNode getPlusToken() { return getToken(105, 0); }
    public TerminalNode getSemicolonToken() { return getToken(104, 0); }
    public TerminalNode getNotToken() { return getToken(106, 0); }
    /**
     * Takes the parent link, invoking state and start/stop tokens of ctx through copyFrom, and
     * keeps ExprContext's rule index.
     */
    public NegationContext(ExprContext ctx) { copyFrom(ctx); }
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
