package app.tasks;

import t3.utils.tasks.AbstractTask;

class DcsTask extends AbstractTask {

	final DcsSource unit;

	/**
	 * Holds the given unit. The type name is "DCSTask".
	 */
	DcsTask(DcsSource unit) {
		this.unit = unit;
	}

	@Override
	public String getType() {
		return "DCSTask";
	}
}
