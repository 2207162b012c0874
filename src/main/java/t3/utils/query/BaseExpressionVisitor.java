/*
 * Maps each value form of the SQLite parse tree to an Expression. Parenthesised, primary and
 * literal wrappers unwrap to their inner node. Function calls are sorted by name into aggregates,
 * date constructors, or a refusal. visitChildren, which runs for every rule not overridden here or
 * in a subclass, throws. An unhandled grammar form therefore fails with its own text instead of
 * yielding null.
 */
package t3.utils.query;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.RuleNode;

import t3.utils.sql.query.grammar.SQLiteParser.ColumnExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.ExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.FunctionExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.LiteralContext;
import t3.utils.sql.query.grammar.SQLiteParser.LiteralExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.NameContext;
import t3.utils.sql.query.grammar.SQLiteParser.ParenExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.PrimaryExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.SignExprContext;

/**
 * Turns the value expressions of the parse tree into Expressions: constants, fields, aggregates and
 * date constructors. Any other form is refused with its text.
 */
public abstract class BaseExpressionVisitor extends BaseSqlVisitor {
    protected BaseExpressionVisitor(String dialect) {
        super(dialect);
    }

    @Override
    public Object visitChildren(RuleNode node) {
        // The default for every rule without its own visit method. For example, an unsupported
        // operator reports its whole text as not supported.
        throw new QueryParseException(dialect, (ParserRuleContext) node, "'" + node.getText() + "' is not supported");
    }

    @Override
    public Object visitPrimaryExpr(PrimaryExprContext ctx) {
        return visit(ctx.primary());
    }

    @Override
    public Object visitParenExpr(ParenExprContext ctx) {
        return visit(ctx.expr());
    }

    @Override
    public Object visitLiteralExpr(LiteralExprContext ctx) {
        return visit(ctx.literal());
    }

    @Override
    public Expression visitLiteral(LiteralContext ctx) {
        // unquote strips the single quotes and turns doubled quotes into one: 'it''s' becomes
        // it's.
        if (ctx.STRING_LITERAL() != null) return LiteralValue.of(unquote(ctx.getText()));
        if (ctx.K_NULL() != null) return LiteralValue.of(null);
        if (ctx.K_TRUE() != null) return LiteralValue.of(true);
        if (ctx.K_FALSE() != null) return LiteralValue.of(false);
        String number = ctx.getText();
        // Only a plain run of digits becomes a Long: "42" gives 42L, while "4.2" or "1e3" go on to
        // Double.
        if (number.matches("[0-9]+")) return LiteralValue.of(Long.parseLong(number));
        return LiteralValue.of(Double.parseDouble(number));
    }

    /**
     * A sign is kept only in front of a number.
     */
    @Override
    public Expression visitSignExpr(SignExprContext ctx) {
        Object value = visit(ctx.primary());
        // The primary is visited first. A tilde, or a sign before anything but a numeric literal
        // (a field, a string), is refused through visitChildren.
        if (ctx.TILDE() != null || !(value instanceof LiteralValue) || !(((LiteralValue) value).getValue() instanceof Number))
            return (Expression) visitChildren(ctx);
        if (ctx.PLUS() != null) return (Expression) value;
        Number number = (Number) ((LiteralValue) value).getValue();
        // Negation keeps the type: -5 gives Long -5 and -2.5 gives Double -2.5. The (Object) casts
        // stop the conditional from promoting the long to double.
        return LiteralValue.of(number instanceof Long ? (Object) (-number.longValue()) : (Object) (-number.doubleValue()));
    }

    @Override
    public Identifier visitColumnExpr(ColumnExprContext ctx) {
        return new Identifier(name(ctx.column().name()));
    }

    /**
     * Aggregates over a field or count(*); date(...), datetime(...) and ISODate(...) are dates.
     */
    @Override
    public Expression visitFunctionExpr(FunctionExprContext ctx) {
        String function = ctx.functionName().getText().toLowerCase();
        if (Aggregate.FUNCTIONS.contains(function)) {
            // The star is taken for any aggregate name: sum(*) reaches Aggregate's constructor,
            // which throws IllegalArgumentException. count(*) is never distinct.
            if (ctx.STAR() != null) return new Aggregate(function, new Identifier("*"), false);
            // No argument, or several, gives null. That null fails the Identifier check below, as
            // does a constant such as sum(1).
            Object argument = ctx.expr().size() == 1 ? visit(ctx.expr(0)) : null;
            if (!(argument instanceof Identifier))
                throw new QueryParseException(dialect, ctx, "aggregate " + ctx.getText() + " must take one field");
            return new Aggregate(function, (Identifier) argument, ctx.K_DISTINCT() != null);
        }
        List<Expression> arguments = new ArrayList<>();
        // Every argument is visited before the name is checked. An unsupported argument therefore
        // fails even inside date(...).
        for (ExprContext e : ctx.expr()) arguments.add((Expression) visit(e));
        switch (function) {
            case "date":
            case "datetime":
                return DateLiteral.parseDateFormats(new ExpressionList(arguments));
            case "isodate":
                return DateLiteral.parseIsoDateTime(new ExpressionList(arguments));
            default:
                // Any other function name is refused with its text.
                return (Expression) visitChildren(ctx);
        }
    }

    /**
     * A name without its quotes ("a", `a` or [a]).
     */
    protected static String name(NameContext ctx) {
        String text = ctx.getText();
        char first = text.charAt(0);
        // A doubled quote inside stands for one: "a""b" becomes a"b. Bracketed names are only
        // stripped.
        if (first == '"' || first == '`') return text.substring(1, text.length() - 1).replace("" + first + first, "" + first);
        if (first == '[') return text.substring(1, text.length() - 1);
        return text;
    }

    /**
     * A dotted name ("db.people", "p.address.city") without the quotes of its parts.
     */
    protected static String name(List<NameContext> parts) {
        // Each part is unquoted on its own: "db" and `people` join to db.people.
        return parts.stream().map(BaseExpressionVisitor::name).collect(Collectors.joining("."));
    }

    protected static String unquote(String stringLiteral) {
        return stringLiteral.substring(1, stringLiteral.length() - 1).replace("''", "'");
    }
}
