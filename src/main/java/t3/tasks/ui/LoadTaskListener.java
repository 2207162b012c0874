package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import app.eldanex.gui.MainWindow;
import app.tasks.BaseTask;

/**
 * Load task: picks a saved task of the editor's kind and loads it.
 */
class LoadTaskListener extends SelectionAdapter {
    final TaskToolBar owner;

    LoadTaskListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        BaseTask task = MainWindow.getInstance().getTaskListView().pickTask(owner.getShell(), owner.context.getTaskType());
        // On null nothing is loaded. Otherwise open keeps the task, so later saves go over it.
        if (task != null) {
            owner.context.open(task);
        }
    }
}
