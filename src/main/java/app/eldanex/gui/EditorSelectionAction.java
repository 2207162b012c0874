/*
 * On each selection event, copies the checked state of the editor's option button into the editor
 * through setOptionSelected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditorSelectionAction extends SelectionAdapter
{
    final ConnectionEditor editor;

    EditorSelectionAction(ConnectionEditor editor)
    {
        super();
        this.editor = editor;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        editor.setOptionSelected(editor.optionButton.getSelection());
    }
    
}
