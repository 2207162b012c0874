/*
 * Forwards each selection event to the application window that the controller holds in its
 * appWindow field, and that window opens find/replace in the active query tab.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens a find/replace in the current, active query tab.
 */
class FindReplaceAction extends SelectionAdapter
{
    final MainMenuController controller;

    FindReplaceAction(MainMenuController controller)
    {
        super();
        this.controller = controller;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        controller.appWindow.openFindReplace();
    }
}
