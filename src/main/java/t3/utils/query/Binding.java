package t3.utils.query;

/**
 * An expression that can stand as the key of an ExpressionNode entry.
 */
public interface Binding {
    /**
     * Visits this expression as the key whose value is the given expression.
     */
    void acceptKey(ExpressionVisitor visitor, Expression value);
}
