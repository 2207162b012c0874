/*
 * Turns a button selection into a reload, which is called on the task host's owner field rather
 * than on the host itself.
 */
package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter {
    final TaskHost owner;

    RefreshListener(TaskHost owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.owner.owner.reload();
    }
}
