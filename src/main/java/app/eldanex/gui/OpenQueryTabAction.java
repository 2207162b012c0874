/*
 * Reaches the application window through the controller's appWindow field on every selection event
 * and asks it to open a query tab.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens a query tab.
 */
class OpenQueryTabAction extends SelectionAdapter
{
    final MainMenuController controller;

    OpenQueryTabAction(MainMenuController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        controller.appWindow.openQueryTab();
    }
}
