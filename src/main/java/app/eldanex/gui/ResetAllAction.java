/*
 * Clears the connection editor's fields and options on selection.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetAllAction extends SelectionAdapter
{
    final ConnectionEditor editor;

    ResetAllAction(ConnectionEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        editor.resetFields();
        editor.resetOptions();
        // Runs last so that the controls show the state left by both resets.
        editor.updateControls();
    }
}
