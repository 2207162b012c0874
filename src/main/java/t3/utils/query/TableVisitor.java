/*
 * Turns the FROM table and its join into Alias and Join expressions. table() builds the Alias in
 * both cases, reading names through the inherited name(). visitJoin first refuses NATURAL, then
 * takes CROSS when there is no constraint, and otherwise INNER or LEFT. Its two compared
 * Identifiers come from a USING field or from an ON equality. Each refusal is a
 * QueryParseException on the join context.
 */
package t3.utils.query;

import t3.utils.sql.query.grammar.SQLiteParser;
import t3.utils.sql.query.grammar.SQLiteParser.ComparisonExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.JoinContext;
import t3.utils.sql.query.grammar.SQLiteParser.JoinOperatorContext;
import t3.utils.sql.query.grammar.SQLiteParser.TableAliasContext;
import t3.utils.sql.query.grammar.SQLiteParser.TableExpressionContext;
import t3.utils.sql.query.grammar.SQLiteParser.TableNameContext;

/**
 * Reads the FROM table as an Alias of its collection (aliased by its own name when it has no
 * alias), and its join: CROSS (or a comma) without a condition, else INNER or LEFT on one field of
 * each table being equal.
 */
public class TableVisitor extends BaseExpressionVisitor {
    public TableVisitor(String dialect) {
        super(dialect);
    }

    private static Alias table(TableNameContext name, TableAliasContext alias) {
        String collection = name(name.name());
        // Without an alias the target is the collection name, so FROM users acts as users AS users
        // and users.x loses its qualifier.
        return new Alias(new Identifier(collection), alias == null ? collection : name(alias.name()));
    }

    @Override
    public Expression visitTableExpression(TableExpressionContext ctx) {
        return table(ctx.tableName(), ctx.tableAlias());
    }

    @Override
    public Expression visitJoin(JoinContext ctx) {
        JoinOperatorContext operator = ctx.joinOperator();
        if (operator.K_NATURAL() != null) throw new QueryParseException(dialect, ctx, "NATURAL JOIN is not supported");
        Alias table = table(ctx.tableName(), ctx.tableAlias());
        if (ctx.joinConstraint() == null) {
            // LEFT without a constraint is refused rather than read as CROSS.
            if (operator.K_LEFT() != null) throw new QueryParseException(dialect, ctx, "LEFT JOIN needs an ON clause");
            return new Join(JoinType.CROSS, table, null, null);
        }
        JoinType type = operator.K_LEFT() != null ? JoinType.LEFT : JoinType.INNER;
        if (ctx.joinConstraint().K_USING() != null) {
            if (ctx.joinConstraint().name().size() != 1) throw new QueryParseException(dialect, ctx, "USING takes one field");
            String field = name(ctx.joinConstraint().name(0));
            // USING f becomes f = alias.f; SelectQuery takes the side qualified by the joined
            // alias as the foreign field.
            return new Join(type, table, new Identifier(field), new Identifier(table.getTarget() + "." + field));
        }
        // Only an equality comparison, the ASSIGN or EQ token, is accepted.
        if (!(ctx.joinConstraint().expr() instanceof ComparisonExprContext)
                || !(((ComparisonExprContext) ctx.joinConstraint().expr()).op.getType() == SQLiteParser.ASSIGN
                || ((ComparisonExprContext) ctx.joinConstraint().expr()).op.getType() == SQLiteParser.EQ))
            throw new QueryParseException(dialect, ctx, "JOIN condition must compare two fields with =");
        ComparisonExprContext on = (ComparisonExprContext) ctx.joinConstraint().expr();
        Object left = visit(on.expr(0));
        Object right = visit(on.expr(1));
        // Each side must visit to an Identifier, so constants and computed sides are refused.
        if (!(left instanceof Identifier) || !(right instanceof Identifier))
            throw new QueryParseException(dialect, ctx, "JOIN condition must compare two fields with =");
        return new Join(type, table, (Identifier) left, (Identifier) right);
    }
}
