package app.eldanex.gui;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import app.tasks.AbstractImportTask;
import app.tasks.BaseTask;
import app.tasks.BsonArchiveImportTask;
import app.tasks.BsonFolderImportTask;
import app.tasks.TaskActions;
import app.tasks.TaskRegistry;
import t3.tasks.ui.JobType;
import t3.utils.CommandOption;
import t3.utils.connman.Connection;
import t3.utils.export.ImportJob;
import t3.utils.export.jsonimport.BsonImportDialog;
import t3.utils.export.jsonimport.JsonImportTab;
import t3.utils.export.jsonimport.JsonImportView;
import t3.utils.export.units.BsonImportUnit;
import t3.utils.export.units.ImportUnit;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.swt.DisplayProvider;
import t3.utils.task.TaskLoadContext;
import t3.utils.tree.TreeItemNode;

/**
 * The main window's import jobs: the import tab for JSON and CSV files, the restore of a mongodump
 * folder or archive, running an import and saving one as a task.
 */
public final class ImportActions {
    /**
     * Only static methods, never instantiated.
     */
    private ImportActions() {
    }

    /** Opens the import tab, for the collection selected in the object tree, showing the task's import if given. */
    static JsonImportView openImportTab(MainWindow window, JobType type, BaseTask task) {
        TreeItemSelection selection = window.getCurrentSelection();
        // Only the first selected collection is used.
        TreeItemNode node = selection.collections.isEmpty() ? null : (TreeItemNode) selection.collections.get(0);
        JsonImportView view = new JsonImportTab().createView(new TaskLoadContext("parent", window.editorTabs,
                "format", type == JobType.CSV_IMPORT ? "csv" : "json", "node", task == null ? node : null, "task", task));
        // The new tab is the last one, and it is brought to the front.
        window.editorTabs.setSelection(window.editorTabs.getItemCount() - 1);
        return view;
    }

    /** Asks what to restore and into which database, then runs it or saves it as a task (replacing the given one). */
    static void restore(MainWindow window, JobType type, AbstractImportTask task) {
        boolean archive = type == JobType.BSON_ARCHIVE_IMPORT;
        // A saved task's first unit decides the connection. Only without one does the selection or
        // first open connection count.
        Connection connection = task != null && !task.getImportUnits().isEmpty()
                ? ((ImportUnit) task.getImportUnits().get(0)).getNamespace().connect() : selectedConnection(window);
        if (connection == null) {
            window.setStatus("Connect to the server to restore into first");
            return;
        }
        // Only folder tasks pre-fill the source path.
        String path = task instanceof BsonFolderImportTask folder ? folder.getSourceFolder() : null;
        BsonImportDialog dialog = new BsonImportDialog(window.shell, archive, connection.getId(), path);
        if (task instanceof BsonArchiveImportTask saved) {
            // The archive path is read from option 0 of the first unit, where the --archive option
            // is inserted below. Both sides must keep that position.
            dialog.setArchive(((BsonImportUnit) saved.getImportUnits().get(0)).getOptions().get(0).getValue(),
                    saved.getTargetDatabase(), saved.getTargetCollection());
        }
        int code = dialog.open();
        // Any other code means the dialog was cancelled, and nothing is run or saved.
        if (code != BsonImportDialog.RUN_ID && code != BsonImportDialog.SAVE_ID) {
            return;
        }
        AbstractImportTask result;
        if (archive) {
            result = new BsonArchiveImportTask("Import mongodump archive", connection, dialog.getDatabase(),
                    dialog.getCollection());
            ((BsonImportUnit) result.getImportUnits().get(0)).getOptions().add(0,
                    new CommandOption("--archive", dialog.getPath()));
        } else {
            BsonFolderImportTask folder = new BsonFolderImportTask("Import mongodump folder", new ImportJob(dialog.getUnits()));
            folder.setSourceFolder(dialog.getPath());
            result = folder;
        }
        if (code == BsonImportDialog.SAVE_ID) {
            // Saving only stores the task. It does not run the import.
            saveTask(window.shell, task, result);
        } else {
            result.applyState(true);
        }
    }

    /** The connection of the collection selected in the object tree, else the first one opened. */
    private static Connection selectedConnection(MainWindow window) {
        TreeItemSelection selection = window.getCurrentSelection();
        if (!selection.collections.isEmpty()) {
            return ((TreeItemNode) selection.collections.get(0)).getConnection();
        }
        List<Connection> open = window.getConnectionManager().getConnections();
        return open.isEmpty() ? null : open.get(0);
    }

    /** Saves the task in place of the old one, or as a new task named by the user; returns it (null: not saved). */
    public static BaseTask saveTask(Shell shell, BaseTask old, BaseTask task) {
        if (old != null) {
            // An existing task is replaced without asking for a name, keeping the new task's name.
            return TaskRegistry.getInstance().replace(old, task);
        }
        InputDialog dialog = new InputDialog(shell, "Save task", "Task name:", task.getName(), TaskActions.parentNameValidator(null));
        if (dialog.open() != Window.OK) {
            return null;
        }
        task.setName(dialog.getValue());
        TaskRegistry.getInstance().add(task, null);
        return task;
    }

    /**
     * Runs the import in the background as an operation, whose log tells what each unit did; it
     * fails when a unit failed. When the user started it (runNow), failures are also shown.
     */
    static void run(MainWindow window, ImportJob job, boolean runNow) {
        window.jobs().start("Import of " + job.getImportUnits().size() + " units", null, op -> {
            List<String> errors = job.run(op::log);
            if (!errors.isEmpty()) {
                // Nothing is shown after a cancel. asyncExec is needed because this runs off the
                // UI thread.
                if (runNow && !op.isCancelled()) {
                    DisplayProvider.asyncExec(() -> MessageDialogs.showError(window.shell, "Import failed",
                            String.join("\n", errors)));
                }
                // The throw marks the operation failed, e.g. "2 of 5 units failed".
                throw new IllegalStateException(errors.size() + " of " + job.getImportUnits().size() + " units failed");
            }
        });
    }
}
