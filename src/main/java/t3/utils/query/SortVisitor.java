/*
 * Turns an ORDER BY clause into one merged node of sort entries. Each entry maps the sort
 * expression to 1, or to -1 for DESC. visitOrderBy visits the sort items in order and merges them,
 * and COLLATE is rejected.
 */
package t3.utils.query;

import java.util.Collection;
import java.util.stream.Collectors;

import t3.utils.sql.query.grammar.SQLiteParser.OrderByContext;
import t3.utils.sql.query.grammar.SQLiteParser.SortItemContext;

public class SortVisitor extends BaseExpressionVisitor {
    public SortVisitor(String dialect) {
        super(dialect);
    }

    public Expression visitSortItem(SortItemContext ctx) {
        Expression expression = (Expression) visit(ctx.expr());

        if (ctx.K_COLLATE() != null) {
            throw new QueryParseException(dialect, ctx, "COLLATION clause is not supported");
        }

        try {
            // Both ASC and no keyword give 1. A failure while building the entry is rethrown with
            // this item's context.
            return ExpressionNode.entry(expression, (LiteralValue.of(ctx.K_DESC() != null ? -1 : 1)));
        } catch (Exception e) {
            throw new QueryParseException(dialect, ctx, e);
        }
    }

    public Expression visitOrderBy(OrderByContext ctx) {
        return ExpressionNode.merge((Collection)ctx.sortItem().stream()
                .map(this::visit).map(ExpressionNode.class::cast)
                .collect(Collectors.toList())
        );
    }

}
