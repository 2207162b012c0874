package t3.tasks.ui;

/**
 * An editor that pauses for the user and then goes on (see {@link ContinueListener}).
 */
public interface ContinuableEditor {
    /**
     * Called when the user is done, so the paused editing resumes.
     */
    void continueEditing();
}
