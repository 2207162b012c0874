package app.tasks;

import t3.utils.tasks.AbstractTask;

class DcsTaskHandler extends AbstractTask {

	final DcsSource task;

	/**
	 * Holds the given task. The type name is "DCSTask".
	 */
	DcsTaskHandler(DcsSource task) {
		this.task = task;
	}

	@Override
	public String getType() {
		return "DCSTask";
	}
}
