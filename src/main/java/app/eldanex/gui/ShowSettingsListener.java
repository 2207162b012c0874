/*
 * Selection handler that asks the controller's application window to show its settings on every
 * selection.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowSettingsListener extends SelectionAdapter {

    final MainToolbarController controller;

    ShowSettingsListener(MainToolbarController controller) {
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        controller.appWindow.showSettings();
    }

}
