/*
 * Keeps tool items in a HashMap keyed by name. Iteration, forEach and spliterator all go over the
 * values, and HashMap does not define their order.
 */
package t3.tasks.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.ToolItem;

public class ToolItemRegistry implements Iterable<ToolItem> {
    private HashMap<String, ToolItem> items;
    final TaskToolBar owner;

    public ToolItemRegistry(TaskToolBar toolBar) {
        owner = toolBar;
        items = new HashMap<>();
    }

    /**
     * Putting an existing name replaces the item stored under it.
     */
    public void put(String name, ToolItem value) {
        this.items.put(name, value);
    }

    @Override
    public Iterator<ToolItem> iterator() {
        return items.values().iterator();
    }

    @Override
    public void forEach(Consumer<? super ToolItem> action) {
        items.values().forEach(action);
    }

    @Override
    public Spliterator<ToolItem> spliterator() {
        return items.values().spliterator();
    }

    /**
     * Returns null when no item is stored under the name.
     */
    public ToolItem get(String name) {
        return items.get(name);
    }
}
