package t3.tasks.ui;

/**
 * What a task's confirmation asks about: running it now or scheduling it.
 */
public enum ExecutionMode {
    /**
     * The title is capitalised for dialog titles. The verb goes inside sentences.
     */
    JOB_EXECUTION("Run", "run"),
    JOB_SCHEDULING("Schedule", "schedule");

    final String title;
    final String verb;

    ExecutionMode(String title, String verb) {
        this.title = title;
        this.verb = verb;
    }
}
