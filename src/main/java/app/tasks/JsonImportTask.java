package app.tasks;

import t3.utils.tasks.AbstractTask;

class JsonImportTask extends AbstractTask {

	final JsonSource source;

	/**
	 * Holds the given source. The type name is "JSONImportTask".
	 */
	JsonImportTask(JsonSource source) {
		this.source = source;
	}

	@Override
	public String getType() {
		return "JSONImportTask";
	}
}
