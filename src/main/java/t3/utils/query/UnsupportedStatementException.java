package t3.utils.query;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Thrown for a statement kind the translator does not turn into a query; the message names it.
 */
public class UnsupportedStatementException extends QueryParseException {
    public UnsupportedStatementException(SqlToQueryVisitor visitor, ParserRuleContext context, String statement) {
        // The message reads e.g. "INSERT statements are not supported"; the dialect comes from the
        // visitor.
        super(visitor.dialect, context, statement + " statements are not supported");
    }
}
