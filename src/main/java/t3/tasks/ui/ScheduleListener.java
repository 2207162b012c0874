/*
 * Saves the configuration through the context first, then opens the scheduling prompt for the task
 * that save returned.
 */
package t3.tasks.ui;

import app.tasks.BaseTask;
import app.tasks.TaskScheduler;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The Schedule button: saves the configuration as a task, then schedules it.
 */
class ScheduleListener extends SelectionAdapter {
    final TaskToolBar owner;

    ScheduleListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        BaseTask task = owner.context.save(owner.getShell(), false);
        // save returns null when the name dialog is cancelled, and then nothing is scheduled.
        if (task != null && task.confirmScheduling(owner.getShell())) {
            TaskScheduler.promptSchedule(owner.getShell(), task);
        }
    }
}
