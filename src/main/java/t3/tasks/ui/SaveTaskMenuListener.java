package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The Save task entry of the save menu: saves over the saved task, or as a new one.
 */
class SaveTaskMenuListener extends SelectionAdapter {
    final TaskToolBar owner;

    SaveTaskMenuListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Same as the button: saves over the saved task if it is still listed, else asks for a
        // name.
        owner.context.save(owner.getShell(), false);
    }
}
