/*
 * Parse-tree node for an operator rule match, with six getters that each return the first terminal
 * of one token type. Listener and visitor calls are dispatched to the OperatorContext overloads.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class OperatorContext extends ParserRuleContext {
    /**
     * Getters whose token type is present among the children return it, and the others return
     * null, so a caller finds the matched operator by testing each one.
     */
    public TerminalNode getPlusToken() { return getToken(96, 0); }
    public TerminalNode getMinusToken() { return getToken(102, 0); }
    public TerminalNode getStarToken() { return getToken(98, 0); }
    public TerminalNode getSlashToken() { return getToken(89, 0); }
    public TerminalNode getPercentToken() { return getToken(53, 0); }
    public TerminalNode getCaretToken() { return getToken(112, 0); }
    public OperatorContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    /**
     * Trees.toStringTree and similar tools use this index to name the node.
     */
    @Override public int getRuleIndex() { return 63; }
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
