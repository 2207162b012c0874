package t3.utils.query;

/**
 * A field name, possibly qualified by a table or alias ("p.name") or naming a nested field
 * ("address.city"); "*" and "p.*" stand for all fields.
 */
public class Identifier extends Expression implements Binding {
    public Identifier(String name) {
        super(name);
    }

    public String getName() {
        return (String) getValue();
    }

    public boolean isStar() {
        // "*" and "p.*" are stars, but "p*" is not.
        return getName().equals("*") || getName().endsWith(".*");
    }

    /**
     * True when the two are the same field, or one is the other with a qualifier in front ("p.name"
     * and "name").
     */
    public boolean matches(Identifier other) {
        // The dot is required: "p.name" matches "name", but "surname" does not match "name", and
        // "a.name" does not match "b.name".
        return getName().equals(other.getName()) || getName().endsWith("." + other.getName())
                || other.getName().endsWith("." + getName());
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitIdentifier(this);
    }

    @Override
    public void acceptKey(ExpressionVisitor visitor, Expression value) {
        visitor.visitKey(this, value);
    }

    @Override
    public String toString() {
        return getName();
    }
}
