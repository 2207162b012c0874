package t3.eldanex.gui.panes;

/**
 * The window a pane shown in a window of its own (the settings pane) belongs to: the main window.
 */
public interface PaneOwner {
}
