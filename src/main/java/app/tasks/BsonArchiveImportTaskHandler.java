/*
 * Pairs a BsonArchiveImportTask with the fixed type name that TaskBundle.of stores for it, so the
 * saved bundle records that type.
 */
package app.tasks;

/**
 * Handler for one BsonArchiveImportTask, reported as "BSONArchiveImportTask".
 */
class BsonArchiveImportTaskHandler extends t3.utils.tasks.AbstractTask {

    final BsonArchiveImportTask task;

    BsonArchiveImportTaskHandler(BsonArchiveImportTask bsonArchiveImportTask) {
        this.task = bsonArchiveImportTask;
    }

    @Override
    public String getType() {
        return "BSONArchiveImportTask";
    }
}
