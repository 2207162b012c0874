package t3.utils.query;

import java.util.Collection;
import java.util.stream.Collectors;

import t3.utils.sql.query.grammar.OrderByContext;
import t3.utils.sql.query.grammar.SortItemContext;

public class SortVisitor extends BaseExpressionVisitor {
    public SortVisitor(String dialect) {
        super(dialect);
    }

    /**
     * COLLATION is rejected; descending sorts map to -1 and all others to 1.
     */
    public Expression visitSortItem(SortItemContext ctx) {
        Expression expression = (Expression) visit(ctx.getExpression());

        if (ctx.getCollation() != null) {
            throw new QueryParseException(dialect, ctx, "COLLATION clause is not supported");
        }

        try {
            return ExpressionNode.entry(expression, (LiteralValue.of(ctx.getDescending() != null ? -1 : 1)));
        } catch (Exception e) {
            throw new QueryParseException(dialect, ctx, e);
        }
    }

    public Expression visitOrderBy(OrderByContext ctx) {
        // Each sort item must give an ExpressionNode; the items are merged in ORDER BY order.
        return ExpressionNode.merge((Collection)ctx.getSortItems().stream()
                .map(this::visit).map(ExpressionNode.class::cast)
                .collect(Collectors.toList())
        );
    }

    @Override
    public Object onOrderBy(OrderByContext ctx) { return visitOrderBy(ctx); }
    
    @Override
    public Object onSortItem(SortItemContext ctx) { return visitSortItem(ctx); }

}
