package t3.tasks;

/**
 * Something done to a task before the editor goes on (a save...).
 */
public interface TaskAction {
    /**
     * Called before the editor goes on, such as a save.
     */
    void execute();
}
