package app.eldanex.gui;

/**
 * How the object tree orders items of different kinds: grouped by kind in insertion order, or by
 * name.
 */
enum SortMode {
    INSERTION_ORDER, NAME
}
