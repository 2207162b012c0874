package app.eldanex.gui;

/**
 * Runs a menu entry's action when its item is chosen.
 */
class MenuEntrySelectionListener extends RunnableSelectionListener {

    MenuEntrySelectionListener(MenuEntry entry) {
        // Only the action is kept, so assigning entry.action later has no effect here.
        super(entry.action);
    }
}
