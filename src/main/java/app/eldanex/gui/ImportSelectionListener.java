/*
 * Calls the owning toolbar controller's importData whenever the listened widget is selected; the
 * event details are unused.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    ImportSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.importData();
    }
}
