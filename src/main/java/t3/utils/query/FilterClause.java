package t3.utils.query;

import org.apache.commons.lang3.NotImplementedException;
import org.bson.Document;

/**
 * Builds the document of a WHERE filter or an ORDER BY sort: keys are fields and operators, values
 * are constants. Fields are named as in the collection, or as in the query's output when sorting
 * after the output was built.
 */
public class FilterClause extends QueryClause {
    private final String name;

    public FilterClause(TreeViewer2 query, String name, boolean output) {
        super(query, output);
        this.name = name;
    }

    @Override
    protected String clauseName() {
        return name;
    }

    public Document build(Expression expression) {
        expression.accept(this);
        Object o = getResult();
        if (!(o instanceof Document)) throw new IllegalArgumentException(clauseName() + " clause must have produced a document");
        return (Document) o;
    }

    @Override
    void visitLiteral(LiteralValue literal) {
        if (depth() == 0) throw new IllegalArgumentException(clauseName() + " clause may not be just a constant value");
        emit(literal.getValue());
    }

    @Override
    void visitIdentifier(Identifier identifier) {
        if (depth() == 0) throw new IllegalArgumentException(clauseName() + " clause may not be just an identifier");
        throw new NotImplementedException(clauseName() + " clause does not currently support comparison with " + identifier);
    }

    @Override
    void visitAggregate(Aggregate aggregate) {
        if (depth() == 0) throw new IllegalArgumentException(clauseName() + " clause may not be just an aggregate");
        throw new NotImplementedException(clauseName() + " clause does not currently support comparison with " + aggregate);
    }
}
