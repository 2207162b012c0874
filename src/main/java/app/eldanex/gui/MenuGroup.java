package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a menu being put together: labelled actions, each with its accelerator (0: none),
 * and separators (null entries). {@link MenuUtils#fill} makes the menu items.
 */
public class MenuGroup {
    /**
     * Each entry is {label, accelerator, action} in that order, or null for a separator;
     * MenuUtils.fill casts by these positions.
     */
    final List<Object[]> entries = new ArrayList<>();

    public void add(String label, Runnable action) {
        add(label, 0, action);
    }

    public void add(String label, int accelerator, Runnable action) {
        entries.add(new Object[] { label, accelerator, action });
    }

    public void addSeparator() {
        entries.add(null);
    }
}
