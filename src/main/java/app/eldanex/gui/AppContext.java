package app.eldanex.gui;

/**
 * Program-wide references: the main window and the drop-down menus' offset.
 */
class AppContext {
    /** The main window, set when it is created. */
    static MainWindow appWindow;
    /** How far below its button a drop-down menu is placed, in pixels. */
    static int menuOffsetY;

    /**
     * Holds only static fields, so it is never instantiated.
     */
    private AppContext() {
    }
}
