package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.tasks.TaskAction;

/**
 * Runs the given task action first, then resumes editing in the editor.
 */
class ContinueWithSaveListener extends SelectionAdapter {
    final ContinuableEditor owner;
    final TaskAction action;

    ContinueWithSaveListener(ContinuableEditor owner, TaskAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // If execute throws, continueEditing is not reached and editing does not resume.
        this.action.execute();
        this.owner.continueEditing();
    }
}
