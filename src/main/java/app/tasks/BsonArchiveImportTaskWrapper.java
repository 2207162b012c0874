package app.tasks;

/**
 * Editor handle for one BsonArchiveImportTask, reported as "BSONArchiveImportTask".
 */
class BsonArchiveImportTaskWrapper extends t3.utils.tasks.AbstractTask {

    final BsonArchiveImportTask task;

    BsonArchiveImportTaskWrapper(BsonArchiveImportTask bsonArchiveImportTask) {
        this.task = bsonArchiveImportTask;
    }

    @Override
    public String getType() {
        return "BSONArchiveImportTask";
    }
}
