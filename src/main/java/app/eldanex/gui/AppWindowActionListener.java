package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows the application window's actions when the widget is selected.
 */
class AppWindowActionListener extends SelectionAdapter {

    final WindowHost window;

    AppWindowActionListener(WindowHost window) {
        this.window = window;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        window.appWindow.showActions();
    }

}
