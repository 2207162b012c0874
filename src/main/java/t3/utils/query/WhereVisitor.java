/*
 * Turns a WHERE condition's parse tree into an ExpressionNode tree of MongoDB operators. AND and
 * OR become $and and $or over both operands, and NOT becomes $nor over one. Each comparison leaf
 * puts the field as key over an {operator: value} node through compare(); IN and LIKE build that
 * shape directly. key() decides what may stand as a key: here it refuses aggregates, and a
 * subclass can override it. A field or aggregate set against anything but constants is refused
 * with QueryParseException.
 */
package t3.utils.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import t3.utils.sql.query.grammar.SQLiteParser;
import t3.utils.sql.query.grammar.SQLiteParser.AndExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.BetweenExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.ComparisonExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.ExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.InExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.IsExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.LikeExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.NotExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.NullExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.OrExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.WhereContext;

/**
 * Turns a condition into an ExpressionNode of MongoDB query operators, e.g. "age > 30" into
 * {age: {$gt: 30}}. Only a field compared with constants is translated.
 */
public class WhereVisitor extends BaseExpressionVisitor {
    public WhereVisitor(String dialect) {
        super(dialect);
    }

    @Override
    public Object visitWhere(WhereContext ctx) {
        return visit(ctx.expr());
    }

    /**
     * The key a compared field or aggregate stands under.
     */
    protected Expression key(Expression operand) {
        // WHERE runs before any grouping, so an aggregate has no value to compare here.
        if (operand instanceof Aggregate) throw new IllegalArgumentException("misuse of aggregate: " + operand);
        return operand;
    }

    /**
     * {key: {operator: value}} for a key compared with a constant.
     */
    private ExpressionNode compare(ExprContext ctx, ExprContext keyContext, Operator operator, Expression value) {
        Expression operand = (Expression) visit(keyContext);
        // An aggregate passes this test and then meets key(), which can refuse it.
        if (!Expression.isIdentifierOrAggregate(operand) || !Expression.isLiteral(value))
            throw new QueryParseException(dialect, ctx, "'" + ctx.getText() + "' is not supported: only a field compared with constants is");
        // age > 30 gives {age: {$gt: 30}}.
        return ExpressionNode.entry(key(operand), ExpressionNode.entry(operator, value));
    }

    private Expression constant(ExprContext ctx) {
        return (Expression) visit(ctx);
    }

    @Override
    public Object visitAndExpr(AndExprContext ctx) {
        return ExpressionNode.entry(Operator.AND, new ExpressionList(Arrays.asList((Expression) visit(ctx.expr(0)), (Expression) visit(ctx.expr(1)))));
    }

    @Override
    public Object visitOrExpr(OrExprContext ctx) {
        return ExpressionNode.entry(Operator.OR, new ExpressionList(Arrays.asList((Expression) visit(ctx.expr(0)), (Expression) visit(ctx.expr(1)))));
    }

    @Override
    public Object visitNotExpr(NotExprContext ctx) {
        // $nor of a single condition negates it: NOT a = 1 gives {$nor: [{a: {$eq: 1}}]}.
        return ExpressionNode.entry(Operator.NOR, new ExpressionList(Arrays.asList((Expression) visit(ctx.expr()))));
    }

    @Override
    public Object visitComparisonExpr(ComparisonExprContext ctx) {
        Operator operator;
        // When the left side is not a field or aggregate the operator is mirrored, so 30 < age
        // becomes {age: {$gt: 30}}.
        boolean constantFirst = !Expression.isIdentifierOrAggregate((Expression) visit(ctx.expr(0)));
        switch (ctx.op.getType()) {
            case SQLiteParser.LT: operator = constantFirst ? Operator.GT : Operator.LT; break;
            case SQLiteParser.LT_EQ: operator = constantFirst ? Operator.GTE : Operator.LTE; break;
            case SQLiteParser.GT: operator = constantFirst ? Operator.LT : Operator.GT; break;
            case SQLiteParser.GT_EQ: operator = constantFirst ? Operator.LTE : Operator.GTE; break;
            // Both not-equal tokens give $ne, and any other token falls to $eq.
            case SQLiteParser.NOT_EQ1:
            case SQLiteParser.NOT_EQ2: operator = Operator.NE; break;
            default: operator = Operator.EQ;
        }
        return constantFirst ? compare(ctx, ctx.expr(1), operator, constant(ctx.expr(0)))
                : compare(ctx, ctx.expr(0), operator, constant(ctx.expr(1)));
    }

    @Override
    public Object visitIsExpr(IsExprContext ctx) {
        // IS and IS NOT compare like equals and not-equals: x IS 5 gives {x: {$eq: 5}}.
        return compare(ctx, ctx.expr(0), ctx.K_NOT() != null ? Operator.NE : Operator.EQ, constant(ctx.expr(1)));
    }

    @Override
    public Object visitNullExpr(NullExprContext ctx) {
        // Without ISNULL the test is $ne against null.
        return compare(ctx, ctx.expr(), ctx.K_ISNULL() != null ? Operator.EQ : Operator.NE, LiteralValue.of(null));
    }

    @Override
    public Object visitInExpr(InExprContext ctx) {
        if (ctx.factoredSelect() != null) throw new QueryParseException(dialect, ctx, "subqueries are not supported");
        List<Expression> values = new ArrayList<>();
        // expr(0) is the field and the rest are listed constants: x IN (1, 2) gives {x: {$in: [1,
        // 2]}}.
        for (int i = 1; i < ctx.expr().size(); i++) {
            Expression value = constant(ctx.expr(i));
            if (!Expression.isLiteral(value)) throw new QueryParseException(dialect, ctx, "IN takes constants only");
            values.add(value);
        }
        return ExpressionNode.entry(key((Expression) visit(ctx.expr(0))),
                ExpressionNode.entry(ctx.K_NOT() != null ? Operator.NIN : Operator.IN, new ExpressionList(values)));
    }

    /**
     * LIKE and GLOB match the field with a regular expression; NOT negates it with $not.
     */
    @Override
    public Object visitLikeExpr(LikeExprContext ctx) {
        // With ESCAPE the pattern and escape are primary contexts; without it the pattern is
        // expr(1).
        Expression pattern = (Expression) visit(ctx.K_ESCAPE() != null ? ctx.primary(0) : ctx.expr(1));
        Expression escape = ctx.K_ESCAPE() != null ? (Expression) visit(ctx.primary(1)) : null;
        // Any other operator of this rule is refused by its own name.
        if (ctx.op.getType() != SQLiteParser.K_LIKE && ctx.op.getType() != SQLiteParser.K_GLOB)
            throw new QueryParseException(dialect, ctx, ctx.op.getText().toUpperCase() + " is not supported");
        // The pattern must be a string literal, and an escape exactly one character.
        if (!(pattern instanceof StringLiteral) || (escape != null && !(escape instanceof StringLiteral && escape.getValue().toString().length() == 1)))
            throw new QueryParseException(dialect, ctx, ctx.op.getText().toUpperCase() + " takes a constant pattern and a one-character ESCAPE");
        String text = pattern.getValue().toString();
        Character escapeChar = escape == null ? null : escape.getValue().toString().charAt(0);
        // GLOB and LIKE use different wildcard syntax, so each gets its own pattern type along
        // with the escape character.
        Expression regex = ctx.op.getType() == SQLiteParser.K_GLOB ? new GlobPattern(text, escapeChar) : new WildcardPattern(text, escapeChar, true);
        Expression key = key((Expression) visit(ctx.expr(0)));
        // NOT LIKE wraps the pattern in $not: {name: {$not: pattern}}.
        return ExpressionNode.entry(key, ctx.K_NOT() != null ? ExpressionNode.entry(Operator.NOT, regex) : regex);
    }

    @Override
    public Object visitBetweenExpr(BetweenExprContext ctx) {
        // low is parsed as a primary and high as expr(1).
        Expression low = (Expression) visit(ctx.primary());
        Expression high = constant(ctx.expr(1));
        // compare() checks the field and low; high is checked below.
        ExpressionNode range = compare(ctx, ctx.expr(0), Operator.GTE, low);
        // both bounds under the one key: {field: {$gte: low, $lte: high}}
        ExpressionNode bounds = (ExpressionNode) range.getEntries().get(0).getSecond();
        if (!Expression.isLiteral(high)) throw new QueryParseException(dialect, ctx, "BETWEEN takes constants only");
        // The $lte entry is appended into the node that compare() built, so age BETWEEN 18 AND 65
        // gives {age: {$gte: 18, $lte: 65}}.
        bounds.getEntries().addAll(ExpressionNode.entry(Operator.LTE, high).getEntries());
        // NOT BETWEEN negates the whole range with $nor.
        return ctx.K_NOT() != null ? ExpressionNode.entry(Operator.NOR, new ExpressionList(Arrays.asList(range))) : range;
    }
}
