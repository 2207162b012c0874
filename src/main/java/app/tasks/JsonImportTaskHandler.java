package app.tasks;

import t3.utils.tasks.AbstractTask;

class JsonImportTaskHandler extends AbstractTask {

	final JsonSource task;

	/**
	 * Holds the given task. The type name is "JSONImportTask".
	 */
	JsonImportTaskHandler(JsonSource task) {
		this.task = task;
	}

	@Override
	public String getType() {
		return "JSONImportTask";
	}
}
