/*
 * Starts a connection through the owning connection manager dialog's connect method each time the
 * listened widget is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectSelectionListener extends SelectionAdapter {
    final ConnectionManagerDialog owner;

    ConnectSelectionListener(ConnectionManagerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.connect();
    }
}
