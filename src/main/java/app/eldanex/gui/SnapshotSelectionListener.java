/*
 * Takes a snapshot through the owning toolbar controller's app window each time the listened
 * widget is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SnapshotSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    SnapshotSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.appWindow.takeSnapshot();
    }
}
