package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of menu entries, each a text and what it runs, put into a menu by {@link MenuUtils}.
 */
public class TypeGroup {
    record Entry(String text, Runnable action) {
    }

    final List<Entry> entries = new ArrayList<>();

    public void add(String text, Runnable action) {
        entries.add(new Entry(text, action));
    }
}
