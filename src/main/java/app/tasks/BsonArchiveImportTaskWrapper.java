package app.tasks;

/**
 * Editor handle for one BsonArchiveImportTask, reported as "BSONArchiveImportTask".
 */
class BsonArchiveImportTaskWrapper extends t3.utils.serialization.AbstractTaskEditor {

    final BsonArchiveImportTask task;

    BsonArchiveImportTaskWrapper(BsonArchiveImportTask bsonArchiveImportTask) {
        this.task = bsonArchiveImportTask;
    }

    @Override
    public String getType() {
        return "BSONArchiveImportTask";
    }
}
