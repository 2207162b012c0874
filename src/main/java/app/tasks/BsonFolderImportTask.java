package app.tasks;

import t3.utils.tasks.AbstractTask;

class BsonFolderImportTask extends AbstractTask {

	final BsonFolder folder;

	/**
	 * Holds the given folder. The type name is "BSONFolderImportTask".
	 */
	BsonFolderImportTask(BsonFolder folder) {
		this.folder = folder;
	}

	@Override
	public String getType() {
		return "BSONFolderImportTask";
	}
}
