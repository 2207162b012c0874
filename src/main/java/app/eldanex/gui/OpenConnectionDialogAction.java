/*
 * Calls the main menu controller's openConnectionDialog on every selection event and ignores the
 * event's details, so the controller alone decides how the dialog is shown.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the connection dialog.
 */
class OpenConnectionDialogAction extends SelectionAdapter
{
    final MainMenuController controller;

    OpenConnectionDialogAction(MainMenuController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        controller.openConnectionDialog();
    }
}
