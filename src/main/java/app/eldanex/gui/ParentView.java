package app.eldanex.gui;

/**
 * A view that owns composites and can be closed.
 */
interface ParentView {
    /**
     * Closes the view, and with it the composites it owns.
     */
    void dispose();
}
