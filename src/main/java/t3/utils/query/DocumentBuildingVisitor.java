package t3.utils.query;

import java.util.ArrayList;
import java.util.Stack;
import java.util.function.Consumer;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;

/**
 * Builds a BSON document (or list) from an expression tree, using a stack of frames that
 * each pair a value with a consumer for the leaves emitted into it.
 */
abstract public class DocumentBuildingVisitor extends ExpressionVisitor {
    /**
     * Set by the root frame's consumer; the last value emitted at depth zero wins.
     */
    private Object result = null;
    private Stack stack = new Stack();


    /**
     * Passes a value to the consumer of the current frame
     *
     * @param value
     */
    protected void emit(Object value) {
        // The root frame is created lazily, so emitting on an empty stack stores the result.
        peekConsumer().accept(value);
    }


    /**
     * Pushes a frame holding a value and the consumer that receives emitted leaves.
     *
     * @param value
     * @param consumer
     */
    protected void pushFrame(Object value, Consumer consumer) {
        stack.push(new Pair(value, consumer));
    }

    protected Object peekValue() {
        ensureRootFrame();
        return ((Pair) stack.peek()).getFirst();
    }


    protected Consumer peekConsumer() {
        ensureRootFrame();
        return (Consumer) ((Pair) stack.peek()).getSecond();
    }

    protected int depth() {
        ensureRootFrame();
        // The root frame does not count, so a top-level visit sees depth zero.
        return stack.size() - 1;
    }


    /**
     * Adds a root frame to the stack, which is basically a consumer for any
     * leaf that receives that leaf as the result and replaces the stored result.
     */
    private void ensureRootFrame() {
        if (stack.empty()) {
            pushFrame(null, (Consumer<Object>) result -> this.result = result);
        }
    }

    protected void popFrame() {
        stack.pop();
    }


    protected Object getResult() {
        return result;
    }


    @Override
    void visitList(final ExpressionList list) {

        ArrayList values = new ArrayList();
        // The list goes into the enclosing frame first, then becomes the frame its items are added
        // to.
        emit(values);

        pushFrame(values, values::add);
    }


    @Override
    void visit(Expression expression) {
        expression.accept(this);
    }


    @Override
    void leaveList(final ExpressionList list) {
        popFrame();
    }


    @Override
    void visitExpressionNode(ExpressionNode n) {
        Document document = new Document();
        emit(document);
        // Children must emit key-value pairs; anything else fails the cast.
        pushFrame(document, o -> document.put(((Pair<String, Object>) o).getFirst(), ((Pair<String, Object>) o).getSecond()));
    }

    @Override
    void visitBinding(Binding binding, Expression expression) {
        //first emit the identifier key
        final String[] keyHolder = new String[]{ null };
        // The key traversal must emit a string, otherwise it fails.
        pushFrame(keyHolder, o -> {
            if (!(o instanceof String)) throw new IllegalArgumentException("expression key traversal must have produced a string");
            keyHolder[0] = (String)o;
        });
        binding.acceptKey(this, expression);
        popFrame();

        final Object[] valueHolder = new Object[]{ null };
        pushFrame(valueHolder, o -> valueHolder[0] = o);
        expression.accept(this);
        popFrame();

        // A binding whose key traversal emitted nothing is dropped silently.
        if (keyHolder[0] != null) emit(new Pair<>(keyHolder[0], valueHolder[0]));
    }

    @Override
    void leaveExpressionNode(ExpressionNode n) {
        popFrame();
    }


}
