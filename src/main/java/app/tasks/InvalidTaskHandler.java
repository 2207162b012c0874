package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Handler of a task whose file failed to load; its type has no factory, so it never loads.
 */
class InvalidTaskHandler extends AbstractTask {

	final InvalidTask task;

	InvalidTaskHandler(InvalidTask task) {
		this.task = task;
	}

	@Override
	public String getType() {
		// The name is fixed for every task that failed to load.
		return "InvalidTask";
	}
}
