package app.eldanex.gui;

/**
 * A view whose controls run actions when pressed.
 */
interface ActionOwner {
}
