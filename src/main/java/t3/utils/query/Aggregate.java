package t3.utils.query;

import java.util.Set;

/**
 * An aggregate function over a field, or count(*): computed by the $group stage into the field
 * named by getKey().
 */
public class Aggregate extends Expression implements Binding {
    public static final Set<String> FUNCTIONS = Set.of("count", "sum", "avg", "min", "max");

    private final String function;
    private final boolean distinct;

    public Aggregate(String function, Identifier argument, boolean distinct) {
        super(argument);
        // Lowercased so that COUNT and count both match FUNCTIONS and the "count" check below.
        this.function = function.toLowerCase();
        this.distinct = distinct;
        // Only count may take *; sum(*) and similar are refused here.
        if (argument.isStar() && !this.function.equals("count"))
            throw new IllegalArgumentException(this.function + "(*) is not a valid aggregate");
    }

    public String getFunction() {
        return function;
    }

    public Identifier getArgument() {
        return (Identifier) getValue();
    }

    public boolean isDistinct() {
        return distinct;
    }

    /**
     * The field the $group stage computes it into; dots are not allowed there.
     */
    public String getKey() {
        // For example, avg(p.age) gives the key avg(p_age). Two aggregates with the same text
        // share one key.
        return toString().replace('.', '_');
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitAggregate(this);
    }

    @Override
    public void acceptKey(ExpressionVisitor visitor, Expression value) {
        visitor.visitKey(this, value);
    }

    @Override
    public String toString() {
        // getKey is derived from this text, so changing the format changes the $group field names
        // that AggregateCondition refers to.
        return function + "(" + (distinct ? "DISTINCT " : "") + getArgument() + ")";
    }
}
