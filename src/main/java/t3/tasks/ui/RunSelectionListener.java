package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The run-selection button: runs the selected part of the configuration.
 */
class RunSelectionListener extends SelectionAdapter {
    final TaskToolBar owner;

    RunSelectionListener(TaskToolBar owner, String name) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // This runs the whole configuration unless the context overrides runSelection.
        owner.context.runSelection();
    }
}
