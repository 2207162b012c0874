package t3.utils.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;

/**
 * An ordered set of key-value entries; it builds into a BSON document.
 */
public class ExpressionNode extends Expression {
    public ExpressionNode() {
        // A list of pairs rather than a map: it keeps the insertion order and allows a key to
        // appear twice.
        super(new ArrayList<Pair<Binding, Expression>>());
    }

    /**
     * A node of one entry; the key must be an expression that can stand as a key.
     */
    public static ExpressionNode entry(Expression key, Expression value) {
        // Only Binding expressions may be keys; a literal key, for instance, is refused.
        if (!(key instanceof Binding)) throw new IllegalArgumentException(key + " cannot be used here");
        ExpressionNode node = new ExpressionNode();
        node.getEntries().add(new Pair<>((Binding) key, value));
        return node;
    }

    /**
     * One node holding the entries of all the given nodes, in order.
     */
    public static ExpressionNode merge(Collection<ExpressionNode> nodes) {
        ExpressionNode node = new ExpressionNode();
        // Entries are appended in node order, and a key present in two nodes appears twice;
        // nothing is merged by key.
        for (ExpressionNode n : nodes) node.getEntries().addAll(n.getEntries());
        return node;
    }

    @SuppressWarnings("unchecked")
    public List<Pair<Binding, Expression>> getEntries() {
        return (List<Pair<Binding, Expression>>) getValue();
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visitExpressionNode(this);
        // Each entry reaches the visitor as a key and its value; visitExpressionNode and
        // leaveExpressionNode bracket them.
        for (Pair<Binding, Expression> entry : getEntries()) visitor.visitBinding(entry.getFirst(), entry.getSecond());
        visitor.leaveExpressionNode(this);
    }

    @Override
    public String toString() {
        // Prints, for example, {a: 1, b: 2}.
        return getEntries().stream().map(e -> e.getFirst() + ": " + e.getSecond()).collect(Collectors.joining(", ", "{", "}"));
    }
}
