/*
 * Selection handler that asks the quick-actions window's application window to show its actions on
 * every selection.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AppWindowActionListener extends SelectionAdapter {

    final QuickActionsWindow window;

    AppWindowActionListener(QuickActionsWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        window.appWindow.showActions();
    }

}
