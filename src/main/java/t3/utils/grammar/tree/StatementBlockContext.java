/*
 * Parse-tree node for a statement-block match that splits into a FirstStatementContext child and a
 * StatementListContext child. Traversal goes to the StatementBlockContext overloads.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class StatementBlockContext extends ParserRuleContext {
    /**
     * Returns the first FirstStatementContext child, or null if absent.
     */
    public FirstStatementContext getFirstStatement() {
        return getRuleContext(FirstStatementContext.class,0);
    }
    /**
     * Returns the first StatementListContext child, or null if absent. Callers should not assume a
     * rest part exists.
     */
    public StatementListContext getRest() {
        return getRuleContext(StatementListContext.class,0);
    }
    public StatementBlockContext(ParserRuleContext parent, int invokingState) {
        super(parent, invokingState);
    }
    @Override public int getRuleIndex() { return 101; }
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
