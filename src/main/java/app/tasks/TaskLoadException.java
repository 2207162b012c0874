/*
 * Unchecked exception that carries only a message.
 */
package app.tasks;

public class TaskLoadException extends RuntimeException {

	public TaskLoadException(String message) {
		super(message);
	}

}
