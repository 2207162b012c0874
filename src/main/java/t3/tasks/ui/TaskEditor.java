package t3.tasks.ui;

/**
 * An editor of a task with Execute, Cancel and Reload buttons (see {@link ExecuteListener}).
 */
public interface TaskEditor {
    void execute();

    void cancel();

    /** Shows the task's saved configuration again. */
    void reload();
}
