package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The run button: runs the editor's configuration.
 */
class RunListener extends SelectionAdapter {
    final TaskToolBar owner;
    final String name;

    RunListener(TaskToolBar owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.context.run();
    }
}
