package app.eldanex.gui;

/**
 * What can be done with a selected item: whether it is there, can be edited, can be removed.
 */
class ItemCapabilities {
    /**
     * All three fields start false, so a new instance allows nothing.
     */
    boolean available;
    boolean editable;
    boolean removable;
}
