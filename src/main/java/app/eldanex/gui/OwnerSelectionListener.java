/*
 * Calls the owning toolbar controller's onOwnerSelected whenever the listened widget is selected;
 * the event details are unused.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    OwnerSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.onOwnerSelected();
    }
}
