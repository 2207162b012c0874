package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards a button selection so the editor resumes editing.
 */
class ContinueListener extends SelectionAdapter {
    final ContinuableEditor owner;

    ContinueListener(ContinuableEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.continueEditing();
    }
}
