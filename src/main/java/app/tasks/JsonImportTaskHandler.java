package app.tasks;

import t3.utils.tasks.AbstractTask;

class JsonImportTaskHandler extends AbstractTask {

	final JsonImportTask task;

	/**
	 * Holds the given task. The type name is "JSONImportTask".
	 */
	JsonImportTaskHandler(JsonImportTask task) {
		this.task = task;
	}

	@Override
	public String getType() {
		// Spelled "JSON" in upper case, unlike the class name.
		return "JSONImportTask";
	}
}
