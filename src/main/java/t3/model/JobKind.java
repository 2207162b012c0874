package t3.model;

/**
 * The kind of a node of the task list (a task type, a folder, the root...): what
 * {@code BaseTask.getNodeType()} answers.
 */
public interface JobKind {

	/** The kind's name as the user reads it. */
	String getDescription();
}
