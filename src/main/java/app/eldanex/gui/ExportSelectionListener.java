/*
 * Asks the owning toolbar controller to export whenever the listened widget is selected; the event
 * details are unused.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    ExportSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.export();
    }
}
