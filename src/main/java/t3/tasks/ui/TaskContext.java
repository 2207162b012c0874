package t3.tasks.ui;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import app.tasks.BaseTask;
import app.tasks.TaskActions;
import app.tasks.TaskRegistry;

/**
 * What a {@link TaskToolBar} works on: the editor showing it. The editor turns its configuration
 * into a task and back, and runs it; the bar saves, loads and schedules through it.
 */
public abstract class TaskContext {
    /** The saved task the editor shows, null until it is saved or loaded. */
    protected BaseTask savedTask;

    /** The kind of task the editor makes. */
    public abstract JobType getTaskType();

    /** The editor's configuration as a new task of the name. */
    public abstract BaseTask createTask(String name);

    /** Shows the task's configuration in the editor. */
    public abstract void load(BaseTask task);

    /** Runs the editor's configuration. */
    public abstract void run();

    /** Runs the selected part of the configuration; the whole by default. */
    public void runSelection() {
        // A context with no notion of a selection runs everything.
        run();
    }

    /** Loads the task and keeps it as the one the editor shows. */
    void open(BaseTask task) {
        load(task);
        // Set after load, so a load that throws keeps the previous saved task.
        savedTask = task;
    }

    /**
     * Saves the configuration in the task list: over the saved task, or, when saving as or nothing
     * is saved yet, as a new task at the top of the list under a name asked for. Returns the saved
     * task, or null when cancelled.
     */
    BaseTask save(Shell shell, boolean as) {
        TaskRegistry registry = TaskRegistry.getInstance();
        // Saves over the saved task only while the registry still has its id. A task removed from
        // the list is saved as new, under a name asked for.
        if (!as && savedTask != null && registry.get(savedTask.getId()) != null) {
            // Keeps the saved name. savedTask becomes the task replace returns.
            savedTask = registry.replace(savedTask, createTask(savedTask.getName()));
            return savedTask;
        }
        // Prefilled with the saved name, or empty when none is saved. A null parent is used both
        // in the check and in add, so the name is checked where the task goes.
        InputDialog dialog = new InputDialog(shell, "Save Task", "Please enter the name of the task",
                savedTask == null ? "" : savedTask.getName(), TaskActions.parentNameValidator(null));
        if (dialog.open() != Window.OK) {
            // Cancel leaves savedTask unchanged.
            return null;
        }
        // The name is trimmed, so " a " is saved as "a".
        BaseTask task = createTask(dialog.getValue().trim());
        registry.add(task, null);
        savedTask = task;
        return task;
    }
}
