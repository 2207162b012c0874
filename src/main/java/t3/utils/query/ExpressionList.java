/*
 * Holds its items as a list value. accept puts the item visits between visitList and leaveList, so
 * a visitor can open and close an array around them. toString prints the items as [a, b].
 */
package t3.utils.query;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A list of expressions (result columns, GROUP BY fields, IN values); it builds into an array.
 */
public class ExpressionList extends Expression {
    public ExpressionList(List<? extends Expression> items) {
        // Copies the items, so later changes to the caller's list do not reach this expression.
        super(new ArrayList<Expression>(items));
    }

    @SuppressWarnings("unchecked")
    public List<Expression> getItems() {
        return (List<Expression>) getValue();
    }

    public Expression get(int i) {
        return getItems().get(i);
    }

    public int size() {
        return getItems().size();
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitList(this);
        // Items are visited in list order, so the built array keeps the query's order.
        for (Expression item : getItems()) visitor.visit(item);
        visitor.leaveList(this);
    }

    @Override
    public String toString() {
        return getItems().stream().map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
    }
}
