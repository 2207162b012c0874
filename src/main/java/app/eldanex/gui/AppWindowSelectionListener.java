/*
 * Relays each selection of the listened widget to the owning toolbar controller's app window,
 * which then performs its window action.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AppWindowSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    AppWindowSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.appWindow.performWindowAction();
    }
}
