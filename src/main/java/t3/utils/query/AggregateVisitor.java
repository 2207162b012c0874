package t3.utils.query;

import java.util.ArrayList;
import java.util.List;

import t3.utils.sql.query.grammar.SQLiteParser.ExprContext;
import t3.utils.sql.query.grammar.SQLiteParser.GroupByContext;

/**
 * Reads a GROUP BY clause: ungrouped, into the list of its fields; grouped, into its HAVING
 * condition (null without one), whose fields and aggregates are read from the groups.
 */
public class AggregateVisitor extends WhereVisitor {
    private boolean grouped;
    /** The GROUP BY fields of the last ungrouped visit. */
    private List<Identifier> groupByIdentifiers = new ArrayList<>();

    public AggregateVisitor(String dialect) {
        super(dialect);
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    @Override
    public Object visitGroupBy(GroupByContext ctx) {
        // A grouped visit reads only HAVING. Its fields are matched against the GROUP BY fields of
        // an earlier ungrouped visit, so that visit must come first.
        if (grouped) return ctx.having() == null ? null : visit(ctx.having().expr());
        // A fresh list, so that a second ungrouped visit does not keep the fields of the previous
        // one.
        groupByIdentifiers = new ArrayList<>();
        for (ExprContext e : ctx.expr()) {
            Object field = visit(e);
            // Refuses anything but plain fields, e.g. GROUP BY a + 1 or GROUP BY p.*.
            if (!(field instanceof Identifier) || ((Identifier) field).isStar())
                throw new QueryParseException(dialect, e, "GROUP BY takes fields only");
            groupByIdentifiers.add((Identifier) field);
        }
        return new ExpressionList(groupByIdentifiers);
    }

    @Override
    protected Expression key(Expression operand) {
        if (!grouped) return super.key(operand);
        if (operand instanceof Aggregate) return new AggregateCondition((Aggregate) operand);
        // Apart from aggregates, only fields are expected as HAVING operands.
        Identifier identifier = (Identifier) operand;
        // Matching lets HAVING name p.city where GROUP BY said city. A field that is not grouped
        // gets null, and is then keyed by its own name.
        Identifier groupByIdentifier = groupByIdentifiers.stream().filter(g -> g.matches(identifier)).findFirst().orElse(null);
        return new GroupedIdentifier(identifier, groupByIdentifier);
    }
}
