package t3.utils.query;

/**
 * Visits an expression tree; every hook does nothing unless overridden.
 */
abstract public class ExpressionVisitor {
    /**
     * The expression chooses which hook runs through its own accept.
     */
    void visit(Expression expression) {
        expression.accept(this);
    }

    void visitExpression(Expression expression) {
    }

    void visitList(ExpressionList list) {
    }

    void leaveList(ExpressionList list) {
    }

    void visitExpressionNode(ExpressionNode node) {
    }

    void leaveExpressionNode(ExpressionNode node) {
    }

    /**
     * ExpressionNode.accept calls this hook, not acceptKey; the key hooks below are reached only
     * through acceptKey.
     */
    void visitBinding(Binding binding, Expression expression) {
    }

    void visitLiteral(LiteralValue literal) {
    }

    void visitIdentifier(Identifier identifier) {
    }

    void visitAggregate(Aggregate aggregate) {
    }

    /**
     * Key hooks: called by a binding's acceptKey with the value it is bound to.
     */
    void visitKey(Binding key, Expression expression) {
    }

    void visitAlias(Alias alias, Expression expression) {
    }

    void visitGroupedIdentifier(GroupedIdentifier groupedIdentifier, Expression expression) {
    }

    void visitAggregateCondition(AggregateCondition condition, Expression expression) {
    }
}
