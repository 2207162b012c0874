/*
 * Forwards the run button's selection to the toolbar's editor context, which runs its
 * configuration; the event itself is not read.
 */
package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The run button: runs the editor's configuration.
 */
class RunListener extends SelectionAdapter {
    final TaskToolBar owner;

    RunListener(TaskToolBar owner, String name) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.context.run();
    }
}
