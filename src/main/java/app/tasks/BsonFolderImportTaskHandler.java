package app.tasks;

import t3.utils.tasks.AbstractTask;

class BsonFolderImportTaskHandler extends AbstractTask {

	final BsonFolder task;

	/**
	 * Holds the given task. The type name is "BSONFolderImportTask".
	 */
	BsonFolderImportTaskHandler(BsonFolder task) {
		this.task = task;
	}

	@Override
	public String getType() {
		return "BSONFolderImportTask";
	}
}
