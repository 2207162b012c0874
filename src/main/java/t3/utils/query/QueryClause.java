package t3.utils.query;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Builds the document of one clause of a query.
 */
public abstract class QueryClause extends DocumentBuildingVisitor {
    private final SelectQuery query;
    /** Whether fields are named as in the query's output rather than in the collection. */
    private final boolean output;

    /**
     * Fields are named as in the collection.
     */
    protected QueryClause(SelectQuery query) {
        this(query, false);
    }

    protected QueryClause(SelectQuery query, boolean output) {
        this.query = query;
        this.output = output;
    }

    /**
     * The clause name used in error messages, e.g. WHERE.
     */
    protected abstract String clauseName();

    protected SelectQuery getQuery() {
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

    @Override
    void visitLiteral(LiteralValue literal) {
        // Depth zero means the literal is the whole clause, which is rejected; deeper literals are
        // emitted as plain values.
        if (depth() == 0) throw new IllegalArgumentException(clauseName() + " clause may not be just a constant value");
        emit(literal.getValue());
    }

    @Override
    void visitIdentifier(Identifier identifier) {
        // Bare identifiers are rejected at the top and not yet supported inside comparisons.
        if (depth() == 0)
            throw new IllegalArgumentException(clauseName() + " clause may not be just an identifier");
        throw new NotImplementedException(clauseName() + " clause does not currently support comparison with " + identifier);
    }

    @Override
    void visitAggregate(Aggregate aggregate) {
        // This follows the identifier rule: an aggregate alone is rejected, and one inside a
        // comparison is not yet translated.
        if (depth() == 0)
            throw new IllegalArgumentException(clauseName() + " clause may not be just an aggregate");
        throw new NotImplementedException(clauseName() + " clause does not currently support comparison with " + aggregate);
    }

    /**
     * Keys are operators, fields and aggregates, emitted by their names.
     */
    @Override
    void visitKey(Binding key, Expression expression) {
        if (key instanceof Identifier) {
            checkIdentifier((Identifier) key);
            // The output flag picks the name the field has in the collection, or in the query's
            // output when sorting after a $group.
            emit(getQuery().fieldPath((Identifier) key, output));
        } else if (key instanceof Aggregate) {
            checkAggregate((Aggregate) key);
            // An aggregate key is named by its accumulator key, or by its alias in the output.
            emit(getQuery().aggregateName((Aggregate) key, output));
        } else {
            // Any other key is taken to be an Operator. Another Binding type fails this cast.
            emit(((Operator) key).getName());
        }
    }
}
