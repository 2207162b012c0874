/*
 * Asks the owning toolbar controller to save whenever the listened widget is selected; the event
 * details are unused.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    SaveSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.save();
    }
}
