package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.pmw.tinylog.Logger;

/**
 * Walk state for collecting schema fields: the pending queue, collected results and a cap on
 * the number of fields visited.
 */
final class SchemaFieldWalker {

    /**
     * Cap on fields counted by hasNextField; past it the walk stops and the result is truncated.
     */
    static final int MAX_FIELDS = 50000;
    final List items = new ArrayList<>();
    final Set visited = new HashSet<>();
    final Map fieldsByName = new HashMap<>();
    final Deque queue;
    int fieldCount;

    SchemaFieldWalker(List roots) {
        this.queue = new ArrayDeque<>(roots);
    }

    /**
     * Each true result counts one field, so call it exactly once per field taken from the queue.
     * The 50001st call with work left returns false and logs a warning.
     */
    boolean hasNextField() {
        if (queue.isEmpty()) {
            return false;
        }
        fieldCount++;
        if (fieldCount > MAX_FIELDS) {
            Logger.warn("SchemaFieldExtractor: safety valve hit after {0} fields; truncating",
                    MAX_FIELDS);
            return false;
        }
        return true;
    }
}
