package t3.utils.query;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 *  Thrown when a statement lacks a required clause or uses an unsupported one.
 */
class SqlSyntaxException extends QueryParseException {
    /**
     * Kept so handlers can reach the visitor that raised the error.
     */
    final SqlToQueryVisitor visitor;

    public SqlSyntaxException(SqlToQueryVisitor visitor, ParserRuleContext context, String s) {
        super(visitor.dialect, context, s);
        this.visitor = visitor;
    }

}
