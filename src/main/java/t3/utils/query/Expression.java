/*
 * Base of the query expression tree; each node holds one fixed value. Equality and hashing are
 * defined by the subclass's toString text, which is cached the first time it is needed. The static
 * predicates classify an expression by its runtime type, and accept dispatches to the visitor's
 * generic visitExpression.
 */
package t3.utils.query;

import org.apache.commons.lang3.NotImplementedException;

public abstract class Expression {
    private final Object value;

    private String cachedString = null;

    public Expression(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Every subclass must override toString, because equals and hashCode call it through
        // cachedText and would throw otherwise.
        throw new NotImplementedException(getClass().getSimpleName() + " must override toString()");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The runtime classes must match exactly, so two different subclasses with the same text
        // are still unequal.
        if (o == null || getClass() != o.getClass()) return false;

        Expression other = (Expression) o;

        //equality and hash code rely on the cached toString() text
        return this.cachedText().equals(other.cachedText());
    }

    @Override
    public int hashCode() {
        return this.cachedText().hashCode();
    }

    /**
     * The method is synchronized so the text is computed once per instance. It is never refreshed,
     * so toString must depend only on state that is fixed before the first equals or hashCode
     * call.
     */
    private synchronized String cachedText() {
        if (cachedString == null) cachedString = this.toString();
        return cachedString;
    }

    protected Object getValue() {
        return value;
    }


    public void accept(ExpressionVisitor visitor) {
        visitor.visitExpression(this);
    }

    public static boolean isIdentifier(Expression expression) {
        return expression instanceof Identifier;
    }

    public static boolean isAggregate(Expression expression) {
        return expression instanceof Aggregate;
    }

    public static boolean isLiteral(Expression expression) {
        return expression instanceof LiteralValue;
    }


    public static boolean isIdentifierOrAggregate(Expression expression) {
        return isIdentifier(expression) || isAggregate(expression);
    }

    public static boolean isValue(Expression expression) {
        return isLiteral(expression) || isIdentifierOrAggregate(expression);
    }
}
