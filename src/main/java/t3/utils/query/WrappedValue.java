/*
 * Literal whose text is simply its value's toString; the constructor is protected.
 */
package t3.utils.query;

public class WrappedValue extends LiteralValue {
    protected WrappedValue(Object o) {
        super(o);
    }

    @Override
    public String toString() {
        return this.getValue().toString();
    }
}
