/*
 * Wraps a constant for the expression tree. of() sends String values to StringLiteral so they
 * print quoted, and accept() dispatches to the visitor's visitLiteral.
 */
package t3.utils.query;

/**
 * A constant: number, boolean, null, or (as StringLiteral) text.
 */
public class LiteralValue extends Expression {
    public LiteralValue(Object value) {
        super(value);
    }

    public static LiteralValue of(Object value) {
        return value instanceof String ? new StringLiteral((String) value) : new LiteralValue(value);
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitLiteral(this);
    }

    @Override
    public String toString() {
        // String.valueOf prints a null constant as null.
        return String.valueOf(getValue());
    }
}
