/*
 * Reads a LIMIT clause into a (limit, offset) pair of Longs. Each bound goes through number(),
 * which visits the expression with the inherited visitor and accepts only a LiteralValue that
 * holds a Long.
 */
package t3.utils.query;

import org.apache.commons.math3.util.Pair;

import t3.utils.sql.query.grammar.SQLiteParser.ExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.LimitContext;

/**
 * Reads "LIMIT n [OFFSET m]" and SQLite's "LIMIT m, n" into (limit, offset); a negative limit means
 * none.
 */
public class LimitVisitor extends BaseExpressionVisitor {
    public LimitVisitor(String dialect) {
        super(dialect);
    }

    public Pair<Long, Long> parse(LimitContext ctx) {
        Long first = number(ctx.expr(0));
        Long second = ctx.expr().size() > 1 ? number(ctx.expr(1)) : null;
        // With a comma the first number is the offset: "LIMIT 5, 10" and "LIMIT 10 OFFSET 5" both
        // give limit 10, offset 5.
        Long limit = ctx.COMMA() != null ? second : first;
        Long offset = ctx.COMMA() != null ? first : second;
        // A negative limit becomes null, so "LIMIT -1" yields (null, offset) and no bound.
        return new Pair<>(limit != null && limit < 0 ? null : limit, offset);
    }

    private Long number(ExprContext ctx) {
        Object value = visit(ctx);
        if (!(value instanceof LiteralValue) || !(((LiteralValue) value).getValue() instanceof Long))
            throw new QueryParseException(dialect, ctx, "LIMIT and OFFSET take whole numbers");
        return (Long) ((LiteralValue) value).getValue();
    }
}
