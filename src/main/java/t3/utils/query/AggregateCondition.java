package t3.utils.query;

/**
 * An aggregate compared after grouping: the comparison applies to the field $group computed it into.
 */
public class AggregateCondition extends Expression implements Binding {
    public AggregateCondition(Aggregate aggregate) {
        super(aggregate);
    }

    public Aggregate getAggregate() {
        return (Aggregate) getValue();
    }

    public String getCondition() {
        // Uses the same key as the $group field, so HAVING count(*) > 2 compares the grouped
        // document's field "count(*)".
        return getAggregate().getKey();
    }

    @Override
    public void acceptKey(ExpressionVisitor visitor, Expression value) {
        visitor.visitAggregateCondition(this, value);
    }

    @Override
    public String toString() {
        return getAggregate().toString();
    }
}
