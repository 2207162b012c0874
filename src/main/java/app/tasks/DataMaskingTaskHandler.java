package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Handler for one DataMaskingTask, reported by getType as "DataMaskingTask".
 */
class DataMaskingTaskHandler extends AbstractTask {
	final DataMaskingTask task;
	DataMaskingTaskHandler(DataMaskingTask task) { this.task = task; }

	/**
	 * The type name is the task's class name.
	 */
	@Override public String getType() { return "DataMaskingTask"; }
}
