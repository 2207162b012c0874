/*
 * Turns each result column of a SELECT into an Expression, with the shared value rules of
 * BaseExpressionVisitor. A bare or qualified star becomes a star Identifier, and an aliased column
 * is wrapped in an Alias. visitResultColumns returns a plain java List of these, not an
 * ExpressionList.
 */
package t3.utils.query;

import java.util.stream.Collectors;

import t3.utils.sql.query.grammar.SQLiteParser.ResultColumnContext;
import t3.utils.sql.query.grammar.SQLiteParser.ResultColumnsContext;

/**
 * Reads the result columns of a SELECT into a list: fields, stars, aggregates, each maybe aliased.
 */
public class ExpressionListVisitor extends BaseExpressionVisitor {
    public ExpressionListVisitor(String dialect) {
        super(dialect);
    }

    @Override
    public Object visitResultColumns(ResultColumnsContext ctx) {
        return ctx.resultColumn().stream().map(this::visit).collect(Collectors.toList());
    }

    @Override
    public Expression visitResultColumn(ResultColumnContext ctx) {
        if (ctx.expr() == null) {
            // A column without an expression is a star: * alone, or p.* when qualified by a table.
            String table = ctx.tableName() == null ? "" : name(ctx.tableName().name()) + ".";
            return new Identifier(table + "*");
        }
        Expression expression = (Expression) visit(ctx.expr());
        if (ctx.columnAlias() == null) return expression;
        // The alias may be a name or a string literal: AS 'total' gives total.
        String alias = ctx.columnAlias().name() != null ? name(ctx.columnAlias().name()) : unquote(ctx.columnAlias().getText());
        return new Alias(expression, alias);
    }
}
