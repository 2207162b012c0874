package t3.utils.query;

import org.bson.Document;

/**
 * Builds the document of a WHERE filter or an ORDER BY sort: keys are fields and operators, values
 * are constants. Fields are named as in the collection, or as in the query's output when sorting
 * after the output was built.
 */
public class FilterClause extends QueryClause {
    private final String name;

    public FilterClause(SelectQuery query, String name, boolean output) {
        // When output is true, fields are named as in the query's output, for sorting after the
        // output was built.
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
        // A result that is not a document, such as a lone constant, is refused.
        if (!(o instanceof Document)) throw new IllegalArgumentException(clauseName() + " clause must have produced a document");
        return (Document) o;
    }
}
