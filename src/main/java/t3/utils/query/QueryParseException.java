/*
 * Parse error tied to a dialect name and a parser rule context. It carries either a message or a
 * cause.
 */
package t3.utils.query;

import org.antlr.v4.runtime.ParserRuleContext;

import t3.utils.parsing.ParsingException;

public class QueryParseException extends ParsingException {
    public QueryParseException(String dialect, ParserRuleContext context, String message) {
        super(dialect, context, message);
    }

    public QueryParseException(String dialect, ParserRuleContext context, Throwable cause) {
        super(dialect, context, cause);
    }
}
