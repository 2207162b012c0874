package t3.tasks.ui;

import t3.model.JobKind;

/**
 * The kinds of saved task, and the list's other nodes (folder, root, a task that failed to load).
 */
public enum JobType implements JobKind {
    /**
     * The descriptions are shown to the user. The import kinds name only their source, such as
     * "JSON".
     */
    JSON_IMPORT("JSON"),
    CSV_IMPORT("CSV"),
    SQL_IMPORT("SQL"),
    BSON_FOLDER_IMPORT("BSON - mongodump folder"),
    BSON_ARCHIVE_IMPORT("BSON - mongodump archive"),
    COLLECTION_IMPORT("Another collection"),
    MIGRATION_FROM_SQL("SQL to MongoDB"),
    MIGRATION_TO_SQL("MongoDB to SQL"),
    DCS("Data Compare & Sync"),
    EXPORT("Export"),
    DATA_MASKING("Data Masking"),
    RESCHEMA("Reschema"),
    INTELLISHELL_SCRIPT("IntelliShell Script"),
    /**
     * FOLDER, LOCALRESOURCESNODE and FAILED_TO_LOAD are nodes of the list, not kinds of saved
     * task.
     */
    FOLDER("Folder"),
    LOCALRESOURCESNODE("Local resources"),
    FAILED_TO_LOAD("Failed to load");

    private final String description;

    JobType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
