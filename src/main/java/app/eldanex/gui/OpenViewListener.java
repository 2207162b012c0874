/*
 * Selection handler that forwards every selection to the toolbar controller's openView, ignoring
 * the event's details.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenViewListener extends SelectionAdapter {

    final MainToolbarController controller;

    OpenViewListener(MainToolbarController controller) {
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        controller.openView();
    }

}
