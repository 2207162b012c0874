package app.tasks;

import t3.utils.tasks.AbstractTask;

class DcsTaskHandler extends AbstractTask {

	final DcsTask task;

	/**
	 * Holds the given task. The type name is "DCSTask".
	 */
	DcsTaskHandler(DcsTask task) {
		this.task = task;
	}

	@Override
	public String getType() {
		// Spelled "DCS" in upper case, unlike the class name.
		return "DCSTask";
	}
}
