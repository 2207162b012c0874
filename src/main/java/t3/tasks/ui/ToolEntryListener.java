package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runs the action of an extra entry of the task bar.
 */
class ToolEntryListener extends SelectionAdapter {
    final ToolEntry entry;

    /**
     * The bar is not kept. Only the entry is used.
     */
    ToolEntryListener(TaskToolBar owner, ToolEntry entry) {
        this.entry = entry;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The entry must not be a separator, whose action is null.
        entry.action.run();
    }
}
