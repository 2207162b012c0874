package app.eldanex.gui;

/**
 * How the object tree orders items of different kinds: grouped by kind in insertion order, or by
 * name.
 */
enum ScopeFocusListener {
    INSERTION_ORDER, NAME
}
