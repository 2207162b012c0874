package app.tasks;

import t3.utils.tasks.AbstractTask;

class BsonFolderImportTaskHandler extends AbstractTask {

	final BsonFolderImportTask task;

	/**
	 * Holds the given task. The type name is "BSONFolderImportTask".
	 */
	BsonFolderImportTaskHandler(BsonFolderImportTask task) {
		this.task = task;
	}

	@Override
	public String getType() {
		// Spelled "BSON" in upper case, unlike the class name.
		return "BSONFolderImportTask";
	}
}
