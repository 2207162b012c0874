package app.eldanex.gui;

import org.pmw.tinylog.Logger;

import app.tasks.AbstractImportTask;
import app.tasks.BaseTask;
import app.tasks.DataMaskingTask;
import app.tasks.DcsTask;
import app.tasks.ExportTask;
import app.tasks.IntelliShellTask;
import app.tasks.ReschemaTask;
import app.tasks.SqlTask;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingTab;
import t3.eldanex.gui.mapping.SqlJobEditor;
import t3.eldanex.gui.reschema.ReschemaTab;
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
        case JSON_IMPORT:
        case CSV_IMPORT:
            ImportActions.openImportTab(MainWindow.getInstance(), task.getTaskType(), task);
            break;
        case BSON_FOLDER_IMPORT:
        case BSON_ARCHIVE_IMPORT:
            ImportActions.restore(MainWindow.getInstance(), task.getTaskType(), (AbstractImportTask) task);
            break;
        case DCS:
            new CompareEditor(MainWindow.getInstance(), (DcsTask) task, key);
            break;
        case DATA_MASKING:
            DataMaskingTab.open(((DataMaskingTask) task).getDataMaskingJob(), task);
            break;
        case RESCHEMA:
            task.edit(MainWindow.getShell());
            ReschemaTab.open(((ReschemaTask) task).getReschemaJob().duplicate(), task);
            break;
        case EXPORT:
            new ExportDialog(MainWindow.getInstance(), ((ExportTask) task).getJob().getUnits(), task);
            break;
        case INTELLISHELL_SCRIPT:
            new ScriptJobDialog(MainWindow.getInstance(), ((IntelliShellTask) task).getJob().copy(), task);
            break;
        case SQL_IMPORT:
        case MIGRATION_FROM_SQL:
        case MIGRATION_TO_SQL:
            SqlJobEditor.open(task.getTaskType(), (SqlTask) task);
            break;
        default:
            Logger.warn("No editor opens a task of type {}", task.getTaskType());
            MainWindow.getInstance().setStatus("No editor opens the task " + task.getName());
        }
    }
}
