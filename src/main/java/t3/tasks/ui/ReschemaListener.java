package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The New Task dialog's Reschema radio: selects the reschema task.
 */
class ReschemaListener extends SelectionAdapter {
    final NewTaskDialog owner;

    ReschemaListener(NewTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // This only forwards the radio's event. The dialog decides what selecting reschema
        // changes.
        owner.selectReschema();
    }
}
