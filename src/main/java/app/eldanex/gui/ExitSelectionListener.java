/*
 * Asks the owning toolbar controller to exit whenever the listened widget is selected; the event
 * details are unused.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExitSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    ExitSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.exit();
    }
}
