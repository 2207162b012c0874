package t3.tasks.ui;

/**
 * A part of a task editor's window that reloads the editor it belongs to (see
 * {@link RefreshListener}).
 */
public class TaskHost {
    /**
     * The editor that this part of the window reloads.
     */
    final TaskEditor owner;

    public TaskHost(TaskEditor owner) {
        this.owner = owner;
    }
}
