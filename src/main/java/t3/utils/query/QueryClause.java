package t3.utils.query;

/**
 * Builds the document of one clause of a query.
 */
public abstract class QueryClause extends DocumentBuildingVisitor {
    private final TreeViewer2 query;
    /** Whether fields are named as in the query's output rather than in the collection. */
    private final boolean output;

    protected QueryClause(TreeViewer2 query) {
        this(query, false);
    }

    protected QueryClause(TreeViewer2 query, boolean output) {
        this.query = query;
        this.output = output;
    }

    protected abstract String clauseName();

    protected TreeViewer2 getQuery() {
        return query;
    }

    /**
     * A star names no single field, so nothing can be compared with it.
     */
    protected void checkIdentifier(Identifier identifier) {
        if (identifier.isStar()) throw new IllegalArgumentException(clauseName() + " clause may not use " + identifier);
    }

    /**
     * $group has no accumulator for an aggregate over distinct values.
     */
    protected void checkAggregate(Aggregate aggregate) {
        if (aggregate.isDistinct())
            throw new IllegalArgumentException(clauseName() + " clause does not support DISTINCT in " + aggregate);
    }

    /**
     * Keys are operators, fields and aggregates, emitted by their names.
     */
    @Override
    void visitKey(Binding key, Expression expression) {
        if (key instanceof Identifier) {
            checkIdentifier((Identifier) key);
            emit(getQuery().fieldPath((Identifier) key, output));
        } else if (key instanceof Aggregate) {
            checkAggregate((Aggregate) key);
            emit(getQuery().aggregateName((Aggregate) key, output));
        } else {
            emit(((Operator) key).getName());
        }
    }
}
