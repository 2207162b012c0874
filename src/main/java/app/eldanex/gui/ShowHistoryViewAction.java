/*
 * Reaches the application window through the controller's appWindow field on every selection event
 * and asks it to show the history view.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Shows, or creates, the History View.
 */
class ShowHistoryViewAction extends SelectionAdapter
{
    final MainMenuController controller;

    ShowHistoryViewAction(MainMenuController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        controller.appWindow.showHistoryView();
    }
}
