package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Save task as: saves the configuration as a new task under a name asked for.
 */
class SaveTaskAsListener extends SelectionAdapter {
    final TaskToolBar owner;

    SaveTaskAsListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // true always asks for a name and adds a new task, even when one is saved.
        owner.context.save(owner.getShell(), true);
    }
}
