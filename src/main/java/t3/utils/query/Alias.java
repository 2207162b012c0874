package t3.utils.query;

/**
 * An expression given a name ("expr AS target"): a result column, or a table with its alias.
 */
public class Alias extends Expression implements Binding {
    private final String target;

    public Alias(Expression expression, String target) {
        super(expression);
        this.target = target;
    }

    public Expression getExpression() {
        return (Expression) getValue();
    }

    public String getTarget() {
        return target;
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        // Visits the aliased expression itself, so a plain visit never sees the alias; the name
        // shows only through acceptKey.
        visitor.visit(getExpression());
    }

    @Override
    public void acceptKey(ExpressionVisitor visitor, Expression value) {
        visitor.visitAlias(this, value);
    }

    @Override
    public String toString() {
        // Prints, for example, count(*) AS n.
        return getExpression() + " AS " + target;
    }
}
