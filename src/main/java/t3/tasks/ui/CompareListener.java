package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The New Task dialog's Data Compare & Sync radio: selects the compare task.
 */
class CompareListener extends SelectionAdapter {
    final NewTaskDialog owner;

    CompareListener(NewTaskDialog owner) {
        this.owner = owner;
    }

    /**
     * This only forwards the radio's event. The dialog decides what selecting the compare task
     * changes.
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.selectCompare();
    }
}
