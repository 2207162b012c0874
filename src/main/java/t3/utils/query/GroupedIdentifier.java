package t3.utils.query;

/**
 * A field compared after grouping: it is read from the group's _id, under the key of the GROUP BY
 * field it matches.
 */
public class GroupedIdentifier extends Expression implements Binding {
    private final Identifier groupByIdentifier;

    public GroupedIdentifier(Identifier identifier, Identifier groupByIdentifier) {
        super(identifier);
        this.groupByIdentifier = groupByIdentifier;
    }

    public Identifier getIdentifier() {
        return (Identifier) getValue();
    }

    /**
     * The field of the grouped document the comparison applies to.
     */
    public String getComparison() {
        // For example, HAVING p.city with GROUP BY city reads _id. followed by groupKey("city");
        // without a matching GROUP BY field, the field's own name is used.
        return "_id." + SelectQuery.groupKey((groupByIdentifier != null ? groupByIdentifier : getIdentifier()).getName());
    }

    @Override
    public void acceptKey(ExpressionVisitor visitor, Expression value) {
        visitor.visitGroupedIdentifier(this, value);
    }

    @Override
    public String toString() {
        return getIdentifier().toString();
    }
}
