/*
 * Parse-tree node for a statement rule match. Its getters reach clause, condition, cache-ref,
 * result, loop-body, expression-list and predicate children and several single tokens. Most of
 * these may be absent, and traversal goes to the StatementContext overloads of GrammarListener and
 * ParseVisitor.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class StatementContext extends ParserRuleContext {
    /**
     * Despite its name, this returns the first ClauseContext child, or null.
     */
    public ClauseContext getBlock() {
        return getRuleContext(ClauseContext.class,0);
    }
    public ConditionContext getCondition() {
        return getRuleContext(ConditionContext.class,0);
    }
    /**
     * Each token getter returns the first terminal of its type, or null when this statement has
     * none. Null checks tell which form of statement was matched.
     */
    public TerminalNode getKeywordToken() { return getToken(3, 0); }
    public CacheRefContext getCacheRef() {
        return getRuleContext(CacheRefContext.class,0);
    }
    public TerminalNode getTerminatorToken() { return getToken(87, 0); }
    public TerminalNode getParenToken() { return getToken(42, 0); }
    /**
     * Returns the first ResultContext child, or null.
     */
    public ResultContext getExpression() {
        return getRuleContext(ResultContext.class,0);
    }
    public TerminalNode getSemicolonToken() { return getToken(104, 0); }
    public TerminalNode getBraceToken() { return getToken(35, 0); }
    public LoopBodyContext getLoopBody() {
        return getRuleContext(LoopBodyContext.class,0);
    }
    public TerminalNode getLeftBraceToken() { return getToken(4, 0); }
    public TerminalNode getRightBraceToken() { return getToken(5, 0); }
    /**
     * Returns the first ExprListContext child, or null.
     */
    public ExprListContext getElseClause() {
        return getRuleContext(ExprListContext.class,0);
    }
    /**
     * Returns the first PredicateContext child, or null.
     */
    public PredicateContext getReturnValue() {
        return getRuleContext(PredicateContext.class,0);
    }
    public StatementContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    /**
     * Generic ANTLR tools use this index to look up the printed rule name.
     */
    @Override public int getRuleIndex() { return 61; }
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
