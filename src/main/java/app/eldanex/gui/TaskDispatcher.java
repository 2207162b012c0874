package app.eldanex.gui;

import org.pmw.tinylog.Logger;

import app.tasks.BaseTask;
import app.tasks.SqlTask;
import t3.eldanex.gui.mapping.SqlJobEditor;
import t3.utils.tabs.editor.EditorKey;

/**
 * Opens a saved task in the editor of its kind, on the key's connection (null: none chosen). Each
 * kind's editor adds its case.
 */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(EditorKey key, BaseTask task) {
        switch (task.getTaskType()) {
        case SQL_IMPORT:
        case MIGRATION_FROM_SQL:
        case MIGRATION_TO_SQL:
            SqlJobEditor.open(task.getTaskType(), (SqlTask) task);
            break;
        default:
            Logger.warn("No editor opens a task of type {}", task.getTaskType());
            JobExecutor.getInstance().setStatus("No editor opens the task " + task.getName());
        }
    }
}
