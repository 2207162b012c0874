package t3.utils.query;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parsing.ParsingException;
import t3.utils.sql.query.grammar.SQLiteBaseVisitor;

/**
 * Base of the visitors over the SQLite parse tree, for one dialect.
 */
public abstract class BaseSqlVisitor extends SQLiteBaseVisitor<Object> {
    /**
     * Passed into every exception these visitors raise.
     */
    protected final String dialect;

    protected BaseSqlVisitor(String dialect) {
        this.dialect = dialect;
    }

    /**
     * The exception to throw for a failure under the given context: a parsing exception as it is,
     * anything else wrapped with the context.
     */
    protected RuntimeException wrapException(ParserRuleContext context, Exception e) {
        // A parsing exception passes through unwrapped, so an inner failure keeps its own context
        // and message instead of being nested under an outer one.
        if (e instanceof ParsingException) return (ParsingException) e;
        return new QueryParseException(dialect, context, e);
    }
}
