/*
 * Opens a new session on the main window singleton each time the listened widget is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SessionSelectionListener extends SelectionAdapter {
    final ScreenPanel owner;

    SessionSelectionListener(ScreenPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        MainWindow.getInstance().newSession();
    }
}
