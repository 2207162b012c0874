/*
 * Translates a HAVING expression into a filter document and records the aggregates and grouped
 * identifiers it references. apply runs the traversal, requires a Document result, then stores the
 * filter and both sets on the query. An alias emits its target; a grouped identifier must appear
 * in GROUP BY and emits its comparison; an aggregate condition emits its condition. The sets are
 * fields, so they keep growing across repeated apply calls on one instance.
 */
package t3.utils.query;

import java.util.HashSet;
import java.util.Set;

import org.bson.Document;

public class HavingClause extends QueryClause {
    @Override
    protected String clauseName() {
        return "HAVING";
    }

    /**
     * Entries are deduplicated through Expression equality, which compares toString text.
     */
    Set havingAggregates = new HashSet();
    Set havingIdentifiers = new HashSet();

    public HavingClause(SelectQuery query) {
        super(query);
    }

    public void apply(Expression expression) {
        expression.accept(this);
        Object o = getResult();
        // Any other result, including null, throws before the query is changed.
        if (!(o instanceof Document)) throw new IllegalArgumentException(clauseName() + " clause must have produced a document");
        getQuery().setFilter((Document)o);
        getQuery().setAggregates(havingAggregates);
        getQuery().setIdentifiers(havingIdentifiers);
    }

    @Override
    void visitAlias(Alias alias, Expression expression) {
        emit(alias.getTarget());
    }

    @Override
    void visitGroupedIdentifier(GroupedIdentifier groupedIdentifier, Expression expression) {
        Identifier identifier = groupedIdentifier.getIdentifier();
        checkIdentifier(identifier);
        checkInGroupBy(identifier);
        havingIdentifiers.add(identifier);
        emit(groupedIdentifier.getComparison());
    }

    @Override
    void visitAggregateCondition(AggregateCondition condition, Expression expression) {
        Aggregate aggregate = condition.getAggregate();
        checkAggregate(aggregate);
        havingAggregates.add(aggregate);
        emit(condition.getCondition());
    }

    private void checkInGroupBy(Identifier identifier) {
        for (Identifier groupByIdentifier : getQuery().getGroupByIdentifiers()) {
            // An identifier counts as present if it equals or matches a GROUP BY identifier. It
            // throws when none does, which includes an empty GROUP BY list.
            if (!groupByIdentifier.equals(identifier) && !groupByIdentifier.matches(identifier)) continue;
            return;
        }
        throw new IllegalArgumentException(identifier + " must be present in GROUP BY");
    }


}
