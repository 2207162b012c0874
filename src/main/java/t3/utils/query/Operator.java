/*
 * Names the MongoDB query operators as shared constants; the private constructor makes these
 * twelve the only instances. Each is an Expression whose value is its $-name, and as a Binding it
 * dispatches itself to the visitor's visitKey when it stands as a key.
 */
package t3.utils.query;

/**
 * A MongoDB query operator used as a key ($gt, $in, $and...).
 */
public class Operator extends Expression implements Binding {
    public static final Operator EQ = new Operator("$eq");
    public static final Operator NE = new Operator("$ne");
    public static final Operator LT = new Operator("$lt");
    public static final Operator LTE = new Operator("$lte");
    public static final Operator GT = new Operator("$gt");
    public static final Operator GTE = new Operator("$gte");
    public static final Operator IN = new Operator("$in");
    public static final Operator NIN = new Operator("$nin");
    public static final Operator NOT = new Operator("$not");
    public static final Operator AND = new Operator("$and");
    public static final Operator OR = new Operator("$or");
    public static final Operator NOR = new Operator("$nor");

    private Operator(String name) {
        super(name);
    }

    public String getName() {
        return (String) getValue();
    }

    @Override
    public void acceptKey(ExpressionVisitor visitor, Expression value) {
        // A key is handed to the visitor together with the value it stands over.
        visitor.visitKey(this, value);
    }

    @Override
    public String toString() {
        return getName();
    }
}
