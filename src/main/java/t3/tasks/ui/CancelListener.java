/*
 * Turns a button selection into a call to the owning task editor's cancel method; the event itself
 * is never read.
 */
package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CancelListener extends SelectionAdapter {
    final TaskEditor owner;

    CancelListener(TaskEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.cancel();
    }
}
