/*
 * Exports shop.items through the toolbar's Export dialog and checks the files written. It covers
 * JSON with one document per line, CSV with quoting, a query that narrows the export, a missing
 * target folder refused in the dialog, and an export saved as a task, read back, reopened and run.
 * The task runs first with the connection open and then after all connections are closed. Each
 * export counts the Operations list before pressing Export and waits on the operation at that
 * index, so only the new job is judged.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.tasks.BaseTask;
import app.tasks.ExportTask;
import app.tasks.TaskRegistry;
import t3.utils.operations.Jobs;
import t3.utils.operations.Operation;

/** Export of shop.items from the toolbar's Export entry to JSON and CSV files. */
class ExportTest extends StandInWindowTest {

    /**
     * A fresh temporary folder per test receives items.json and items.csv.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void seed() {
        // The seed covers the CSV cases: a comma inside a value, a nested document, an array and
        // embedded double quotes.
        client.getDatabase("shop").getCollection("items").insertMany(List.of(
                new Document("_id", 1).append("name", "pen, blue").append("size", new Document("cm", 14)),
                new Document("_id", 2).append("name", "cup").append("tags", List.of("a", "b")),
                new Document("_id", 3).append("name", "say \"hi\"")));
    }

    @BeforeEach
    void open() {
        openWindow("test-export");
    }

    /** Selects shop.items and presses Export in the toolbar. */
    ExportDialog openDialog() {
        // The path takes the first database and its first collection, which is shop.items only
        // while that ordering holds.
        window.objectTree.tree.setSelection(window.objectTree.tree.getItem(0).getItem(0).getItem(0));
        click(window.objectTree.tree);
        ToolItem export = Arrays.stream(window.toolbarController.toolBar.getItems())
                .filter(i -> "Export".equals(i.getText())).findFirst().orElseThrow();
        click(export);
        // The dialog is found through its shell's data, which holds the dialog itself.
        Shell shell = Arrays.stream(window.shell.getShells()).filter(s -> s.getData() instanceof ExportDialog)
                .findFirst().orElseThrow();
        return (ExportDialog) shell.getData();
    }

    /** Fills the dialog: the format (0 JSON, 1 CSV), the query and the folder. */
    ExportDialog fill(int format, String query, Path folder) {
        ExportDialog dialog = openDialog();
        // Every format button is cleared first so only the chosen one ends up selected.
        dialog.formatButtons.forEach(b -> b.setSelection(false));
        dialog.formatButtons.get(format).setSelection(true);
        dialog.query.setText(query);
        dialog.folder.setText(folder.toString());
        return dialog;
    }

    /** Presses the dialog's Export button. */
    static void pressExport(ExportDialog dialog) {
        ToolBar bar = (ToolBar) dialog.taskBar.getChildren()[0];
        click(Arrays.stream(bar.getItems()).filter(i -> "Export".equals(i.getText())).findFirst().orElseThrow());
    }

    /** Waits for the last operation in the Operations pane to end and says it finished. */
    void awaitOperation(int before) {
        // The operation at index before is the new one. Asserting FINISHED with its log as the
        // message shows why a run failed.
        pumpUntil(display, () -> Jobs.getInstance().getOperations().size() > before
                && !Jobs.getInstance().getOperations().get(before).isActive());
        Operation op = Jobs.getInstance().getOperations().get(before);
        assertEquals(Operation.State.FINISHED, op.getState(), op.getLog());
    }

    /** Exports in the format with the query to the folder and waits for the result. */
    void export(int format, String query, Path folder) {
        int before = Jobs.getInstance().getOperations().size();
        pressExport(fill(format, query, folder));
        awaitOperation(before);
    }

    @Test
    void exportsJsonAndCsv() throws Exception {
        export(0, "", dir);
        List<String> json = Files.readAllLines(dir.resolve("items.json"));
        assertEquals(3, json.size());
        // The first line parses back to the same document, nested size included.
        assertEquals(new Document("_id", 1).append("name", "pen, blue").append("size", new Document("cm", 14)),
                Document.parse(json.get(0)));

        export(1, "", dir);
        // Columns are the keys of all documents in first-seen order, and fields a document lacks
        // stay empty. pen, blue is quoted for its comma, while the nested document and array are
        // written as JSON with inner quotes doubled. The embedded quotes of say "hi" are doubled
        // inside a quoted field.
        assertEquals(List.of("_id,name,size,tags", "1,\"pen, blue\",\"{\"\"cm\"\": 14}\",", "2,cup,,\"[\"\"a\"\", \"\"b\"\"]\"",
                "3,\"say \"\"hi\"\"\",,"), Files.readAllLines(dir.resolve("items.csv")));
    }

    @Test
    void exportsQueryResult() throws Exception {
        // _id greater than 1 keeps documents 2 and 3, so two lines.
        export(0, "{\"_id\": {\"$gt\": 1}}", dir);
        assertEquals(2, Files.readAllLines(dir.resolve("items.json")).size());
    }

    @Test
    void missingFolderIsRefused() {
        ExportDialog dialog = openDialog();
        dialog.folder.setText(dir.resolve("missing").toString());
        pressExport(dialog);
        // The error is shown in the dialog, which stays open, and the folder is not created.
        assertTrue(dialog.errors.getText().contains("the target folder does not exist"), dialog.errors.getText());
        assertFalse(dialog.shell.isDisposed());
        assertFalse(Files.exists(dir.resolve("missing")));
    }

    /** Saved as a task (past the licence check of the task toolbar), read back, opened and run. */
    @Test
    void savedTaskIsReadBackAndRuns() throws Exception {
        ExportDialog dialog = fill(1, "", dir);
        TaskRegistry registry = TaskRegistry.getInstance();
        // Going through the registry writes the task to its XML file. Reading that back checks
        // what survives storage, and the entry is removed straight away.
        BaseTask saved = dialog.createTask("items as CSV");
        registry.add(saved, null);
        dialog.shell.close();
        ExportTask task = (ExportTask) registry.read(MainWindow.dataFolder().resolve("tasks/" + saved.getId() + ".xml"));
        registry.remove(saved);
        assertEquals("Export shop.items to " + dir.resolve("items.csv"), task.getDescription());

        // accept reopens the dialog with the stored CSV format and folder.
        task.accept(null);
        ExportDialog reopened = (ExportDialog) Arrays.stream(window.shell.getShells())
                .filter(s -> s.getData() instanceof ExportDialog).findFirst().orElseThrow().getData();
        assertTrue(reopened.formatButtons.get(1).getSelection());
        assertEquals(dir.toString(), reopened.folder.getText());

        int before = Jobs.getInstance().getOperations().size();
        task.applyState(true);
        awaitOperation(before);
        // Three documents plus the header make four lines.
        assertEquals(4, Files.readAllLines(dir.resolve("items.csv")).size());

        // With the connection closed, the connection check reports the unit; the run opens it first.
        window.getConnectionManager().closeAll();
        // With every connection closed, validation reports the unit by namespace and target file.
        assertEquals(List.of("shop.items to " + dir.resolve("items.csv") + ": the connection is not open"),
                task.getValidationErrors());
        Files.delete(dir.resolve("items.csv"));
        // The run still happens despite that error. The deleted file is written again, and the
        // tree shows the reopened connection.
        task.applyState(false);
        awaitOperation(before + 1);
        assertEquals(4, Files.readAllLines(dir.resolve("items.csv")).size());
        assertEquals(1, window.objectTree.tree.getItemCount());
    }
}
