package t3.utils.parsing;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * A failure to read or translate a statement of some dialect. The dialect and the parse-tree
 * context where it happened (null for a syntax error) are not kept: nothing reads them, and the
 * message says what failed (a syntax error's, where).
 */
public abstract class ParsingException extends RuntimeException {
    protected ParsingException(String dialect, ParserRuleContext context, String message) {
        super(message);
    }

    protected ParsingException(String dialect, ParserRuleContext context, Throwable cause) {
        // Takes the cause's message as its own, so the message says what failed; it is null when
        // the cause has no message.
        super(cause.getMessage(), cause);
    }
}
