package t3.utils.query;

/**
 * The joined table of a query, with the two fields its ON clause compares (none for a CROSS join).
 */
public class Join extends Expression {
    private final JoinType type;
    private final Identifier left;
    private final Identifier right;

    /**
     * For a CROSS join both fields are null, and toString then writes no ON clause.
     */
    public Join(JoinType type, Alias table, Identifier left, Identifier right) {
        super(table);
        this.type = type;
        this.left = left;
        this.right = right;
    }

    public JoinType getType() {
        return type;
    }

    public Alias getTable() {
        // The constructor hands the table to the superclass as the expression's value.
        return (Alias) getValue();
    }

    public Identifier getLeft() {
        return left;
    }

    public Identifier getRight() {
        return right;
    }

    @Override
    public String toString() {
        return type + " JOIN " + getTable() + (left == null ? "" : " ON " + left + " = " + right);
    }
}
