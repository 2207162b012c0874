package t3.utils.parsing;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * A failure to read or translate a statement of some dialect, tied to the parse-tree context where
 * it happened (null for a syntax error, whose message carries the position).
 */
public abstract class ParsingException extends RuntimeException {
    private final String dialect;
    private final transient ParserRuleContext context;

    protected ParsingException(String dialect, ParserRuleContext context, String message) {
        super(message);
        this.dialect = dialect;
        this.context = context;
    }

    protected ParsingException(String dialect, ParserRuleContext context, Throwable cause) {
        super(cause.getMessage(), cause);
        this.dialect = dialect;
        this.context = context;
    }

    public String getDialect() {
        return dialect;
    }

    public ParserRuleContext getContext() {
        return context;
    }
}
