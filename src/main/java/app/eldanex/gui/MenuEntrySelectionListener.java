package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs a menu entry's action when its item is chosen.
 */
class MenuEntrySelectionListener extends SelectionAdapter {
    final MenuEntry entry;

    MenuEntrySelectionListener(MenuEntry entry) {
        this.entry = entry;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        entry.action.run();
    }
}
