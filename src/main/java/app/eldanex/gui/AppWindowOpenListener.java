/*
 * Selection handler that opens the action currently chosen in the quick-actions window's action
 * list. The list is read at the moment of selection.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AppWindowOpenListener extends SelectionAdapter {

    final QuickActionsWindow window;

    AppWindowOpenListener(QuickActionsWindow window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        var action = window.actionList.getCurrentAction();
        window.appWindow.open(action);
    }

}
