package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The New Task dialog's IntelliShell Script radio: selects the script task.
 */
class IntelliShellListener extends SelectionAdapter {
    final NewTaskDialog owner;

    IntelliShellListener(NewTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // This only forwards the radio's event. The dialog decides what selecting the script task
        // changes.
        owner.selectIntelliShell();
    }
}
