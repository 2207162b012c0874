/*
 * Closes the owning connection manager dialog when the listened widget is selected, without
 * reading the event's details.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSelectionListener extends SelectionAdapter {
    final ConnectionManagerDialog owner;

    CloseSelectionListener(ConnectionManagerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.close();
    }
}
