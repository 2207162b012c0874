package app.tasks;

import t3.utils.tasks.AbstractTask;

/**
 * Editor handle for one DataMaskingTask, reported by getType as "DataMaskingTask".
 */
class TaskEditor extends AbstractTask {
	final DataMaskingTask task;
	TaskEditor(DataMaskingTask task) { this.task = task; }

	@Override public String getType() { return "DataMaskingTask"; }
}
