/*
 * Turns a button selection into a call to the owning task editor's execute method; event details
 * are ignored.
 */
package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExecuteListener extends SelectionAdapter {
    final TaskEditor owner;

    ExecuteListener(TaskEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.execute();
    }
}
