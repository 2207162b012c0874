package app.tasks;

import t3.utils.serialization.AbstractTaskEditor;

/**
 * Editor handle for one DataMaskingTask, reported by getType as "DataMaskingTask".
 */
class TaskEditor extends AbstractTaskEditor {
	final DataMaskingTask task;
	TaskEditor(DataMaskingTask task) { this.task = task; }

	@Override public String getType() { return "DataMaskingTask"; }
}
