package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Forwards a button selection so the helper editor resumes editing.
 */
class ContinueListener extends SelectionAdapter {
    final AiHelperEditor owner;

    ContinueListener(AiHelperEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.continueEditing();
    }
}
