/*
 * Parse-tree node for one alternative of the ExprContext rule. It gives indexed access to nested
 * ExprContext children and single-token lookups, and it dispatches to the ExpressionContext
 * overloads of GrammarListener and ParseVisitor.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ExpressionContext extends ExprContext {
    /**
     * The list holds every child that is an ExprContext, subclasses such as NegationContext
     * included, in source order. getSubExpression(i) returns the i-th of them or null.
     */
    public List getSubExpressions() { return getRuleContexts(ExprContext.class); }
    public ExprContext getSubExpression(int i) {
        return getRuleContext(ExprContext.class,i);
    }
    public TerminalNode getOperatorToken() { return getToken(99, 0); }
    public TerminalNode getParenToken() { return getToken(79, 0); }
    public TerminalNode getDotToken() { return getToken(120, 0); }
    public TerminalNode getCommaToken() { return getToken(101, 0); }
    public TerminalNode getSemicolonToken() { return getToken(104, 0); }
    public TerminalNode getColonToken() { return getToken(69, 0); }
    /**
     * Takes the parent link, invoking state and start/stop tokens of ctx through
     * ParserRuleContext.copyFrom. There is no getRuleIndex override here, so the rule index is
     * whatever ExprContext reports.
     */
    public ExpressionContext(ExprContext ctx) { copyFrom(ctx); }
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
