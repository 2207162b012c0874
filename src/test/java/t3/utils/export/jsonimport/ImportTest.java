/*
 * Drives the import tab, the BSON import dialog and import jobs in a window on the connection
 * "local", using the window, client and info fields of the base test class. Results are checked by
 * counting documents through that client. User actions are imitated by selecting widgets and
 * sending SWT.Selection events by hand. Jobs run in the background, so each test pumps the display
 * until the expected counts or operation states appear. Input files are written into a temporary
 * folder, and helper methods open the tab, pick the target connection and build units aimed at
 * test.good.
 */
package t3.utils.export.jsonimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.bson.Document;
import org.bson.RawBsonDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.StandInWindowTest;
import app.tasks.BsonArchiveImportTask;
import app.tasks.BsonFolderImportTask;
import app.tasks.JsonImportTask;
import app.tasks.TaskRegistry;
import t3.tasks.ui.JobType;
import t3.utils.CommandOption;
import t3.utils.export.ImportJob;
import t3.utils.export.InsertionMode;
import t3.utils.export.units.BsonImportUnit;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.operations.Jobs;
import t3.utils.operations.Operation;
import t3.utils.prefs.PropertyStores;

/**
 * The import jobs against the MongoDB stand-in: JSON files and a CSV file through the import tab,
 * a saved JSON import run again, a dump folder and an archive restored by the restore stand-in.
 */
class ImportTest extends StandInWindowTest {
    /**
     * A new folder for each test, so file names such as people.json never clash between tests.
     */
    @TempDir
    Path dir;

    /**
     * Both the JSON and CSV job types open a JsonImportView, which is looked up under the main
     * shell after the job starts.
     */
    private JsonImportView openTab(JobType type) {
        openWindow("local");
        window.startJob(type);
        return find(MainWindow.getShell(), JsonImportView.class, null);
    }

    /**
     * Counts through the test's own client rather than the window's connections, so it still works
     * after the window closes them.
     */
    private long count(String db, String collection) {
        return client.getDatabase(db).getCollection(collection).countDocuments();
    }

    /**
     * Selecting a combo item in code sends no event in SWT, so the Selection listener is notified
     * by hand to make the panel take info's connection.
     */
    private void chooseTarget(JsonImportView view) {
        view.targetPanel.connectionCombo.select(view.targetPanel.connections.indexOf(info));
        view.targetPanel.connectionCombo.notifyListeners(SWT.Selection, null);
    }

    @Test
    void jsonFilesImportIntoNewCollectionsAndRunAgainAsTask() throws IOException {
        // people.json is one JSON array with explicit _ids; cities.json has three documents, one
        // per line, without _id. The collections are named after the files.
        Path a = Files.writeString(dir.resolve("people.json"), "[{\"_id\": 1, \"n\": \"a\"}, {\"_id\": 2, \"n\": \"b\"}]");
        Path b = Files.writeString(dir.resolve("cities.json"), "{\"c\": 1}\n{\"c\": 2}\n{\"c\": 3}");
        JsonImportView view = openTab(JobType.JSON_IMPORT);
        chooseTarget(view);
        view.addFiles(List.of(a.toString(), b.toString()));
        press(view, "Run");
        // The import runs in the background; wait until both collections reach their counts.
        pumpUntil(display, () -> count("test", "people") == 2 && count("test", "cities") == 3);
        assertEquals(3, count("test", "cities"));

        // overwrite keeps the _ids, so running the saved task again changes nothing in people; run
        // with its connection closed, the job opens it
        Path file = dir.resolve("task.xml");
        // The task wraps the job built from the view's current state, so the write and read check
        // that the job survives the round trip through the file.
        TaskRegistry.getInstance().write(new JsonImportTask("again", view.buildJob()), file);
        window.getConnectionManager().closeAll();
        // cities has no _ids, so running the read-back task inserts its three documents again with
        // new ids: 3 + 3 = 6.
        TaskRegistry.getInstance().read(file).applyState(false);
        pumpUntil(display, () -> count("test", "cities") == 6);
        assertEquals(6, count("test", "cities"));
        assertEquals(2, count("test", "people"));
        assertTrue(window.getConnectionManager().isOpen(info));
    }

    @Test
    void csvFileImportsWithItsOptions() throws IOException {
        // The first line is the header. The quoted "ink, blue" holds a comma, and "  pen  "
        // carries padding that the trim option must remove.
        Path csv = Files.writeString(dir.resolve("items.csv"), "name,qty\n  pen  ,3\n\"ink, blue\",4\n");
        JsonImportView view = openTab(JobType.CSV_IMPORT);
        chooseTarget(view);
        view.addFiles(List.of(csv.toString()));
        view.previewPanel.show(csv.toString());
        // The option at index 3 must strip the padding, since the later lookup matches name "pen"
        // exactly.
        view.previewPanel.trimCombo.select(3);
        view.previewPanel.trimCombo.notifyListeners(SWT.Selection, null);
        // Like the combo, the button only acts once its Selection event is sent by hand.
        view.previewPanel.modeButton.setSelection(true);
        view.previewPanel.modeButton.notifyListeners(SWT.Selection, null);
        // Row 1 of the fields viewer is qty. Renaming it to the dotted stock.count nests the
        // value, which comes back as the Long 3 under pen.stock.count.
        FieldItem qty = (FieldItem) view.previewPanel.fieldsViewer.getElementAt(1);
        new FieldNameEditingSupport(view.previewPanel, item -> { }).setValue(qty, "stock.count");
        press(view, "Run");
        pumpUntil(display, () -> count("test", "items") == 2);
        Document pen = client.getDatabase("test").getCollection("items").find(new Document("name", "pen")).first();
        assertEquals(3L, pen.get("stock", Document.class).get("count"));
        // The preview keeps the raw field text with its comma.
        assertTrue(view.previewPanel.preview.getText().contains("ink, blue"));
    }

    @Test
    void badCollectionNameIsRefusedWithItsMessage() {
        // No target is chosen; only the mapping's collection name is under test.
        JsonImportView view = openTab(JobType.JSON_IMPORT);
        view.addFiles(List.of("x.json"));
        // setValue opens a modal error dialog and blocks in its event loop. The asyncExec runnable
        // runs inside that loop, records the dialog's title and closes it so that setValue
        // returns.
        String[] shown = new String[1];
        display.asyncExec(() -> {
            Shell dialog = display.getActiveShell();
            shown[0] = dialog.getText();
            dialog.close();
        });
        // "$" is not allowed in a MongoDB collection name, so the name is refused and the mapping
        // keeps "x", taken from x.json.
        new CollectionNameEditingSupport(view.mappingTable).setValue(view.mappings.get(0), "a$b");
        assertEquals("Invalid Collection Name", shown[0]);
        assertEquals("x", view.mappings.get(0).getCollection());
    }

    @Test
    void missingFileIsReportedAndTheOtherUnitsRun() throws IOException {
        openWindow("local");
        Path good = Files.writeString(dir.resolve("good.json"), "{\"g\": 1}");
        // Both units go to test.good with new ids; the first names a file that does not exist.
        ImportJob job = new ImportJob(List.of(unit(dir.resolve("missing.json")), unit(good)));
        window.submit(job, false);
        List<Operation> operations = Jobs.getInstance().getOperations();
        // The job just submitted is the last operation in the Jobs list.
        Operation op = operations.get(operations.size() - 1);
        // One failing unit marks the whole operation FAILED. The good unit is still imported, as
        // the count of 1 shows.
        pumpUntil(display, () -> op.getState() == Operation.State.FAILED);
        assertEquals(Operation.State.FAILED, op.getState());
        assertTrue(op.getLog().contains("missing.json"), op.getLog());
        assertEquals(1, count("test", "good"));
    }

    @Test
    void cancelledImportStopsWithoutAnErrorDialog() throws IOException {
        openWindow("local");
        // 100000 one-line documents, so the import is still running when it is cancelled after the
        // first inserts appear.
        ImportUnit unit = unit(Files.writeString(dir.resolve("big.json"), "{\"b\": 1}\n".repeat(100000)));
        unit.setNamespace(new NamespaceRef(info.getId(), "test", "big", InsertionMode.ALWAYS_INSERT_WITH_NEW_ID));
        window.submit(new ImportJob(List.of(unit)), true);
        pumpUntil(display, () -> count("test", "big") > 0);
        Operation op = Jobs.getInstance().getOperations().get(Jobs.getInstance().getOperations().size() - 1);
        window.jobs().cancel(op.job());
        // dialog[0] records whether any child shell was open 1.5 seconds after the cancel.
        // dialog[1] marks that this check has run.
        boolean[] dialog = new boolean[2];
        display.timerExec(1500, () -> {
            for (Shell shell : display.getShells()) {
                if (shell.getParent() != null) {
                    dialog[0] = true;
                    shell.close();
                }
            }
            dialog[1] = true;
        });
        pumpUntil(display, () -> dialog[1]);
        assertEquals(Operation.State.CANCELLED, op.getState());
        // No dialog appeared, and fewer than the full 100000 documents arrived, so the job stopped
        // early.
        assertTrue(!dialog[0] && count("test", "big") < 100000);
    }

    /**
     * Aims the unit at test.good on info's connection with new ids; tests that need another
     * collection replace the namespace afterwards.
     */
    private ImportUnit unit(Path file) {
        ImportUnit unit = new ImportUnit();
        unit.setFile(file.toString());
        unit.setNamespace(new NamespaceRef(info.getId(), "test", "good", InsertionMode.ALWAYS_INSERT_WITH_NEW_ID));
        return unit;
    }

    /**
     * Serialises the document to raw BSON through its JSON form and keeps only the first
     * remaining() bytes of the backing array.
     */
    private static byte[] bson(Document document) {
        RawBsonDocument raw = RawBsonDocument.parse(document.toJson());
        return java.util.Arrays.copyOf(raw.getByteBuffer().array(), raw.getByteBuffer().remaining());
    }

    @Test
    void dumpFolderAndArchiveAreRestored() throws IOException {
        openWindow("local");
        // Points the restore tool setting at the script under stubs, resolved against the working
        // directory.
        PropertyStores.settings().putString(BsonImportUnit.TOOL_SETTING, Paths.get("stubs/mongorestore").toAbsolutePath().toString());
        // The dump folder holds a database folder named shop with orders.bson, made of two
        // concatenated BSON documents.
        Files.createDirectories(dir.resolve("dump/shop"));
        Files.write(dir.resolve("dump/shop/orders.bson"), concat(bson(new Document("o", 1)), bson(new Document("o", 2))));
        BsonImportDialog dialog = new BsonImportDialog(window.getShell(), false, info.getId(), dir.resolve("dump").toString());
        // open() blocks in the dialog's event loop, so Run is pressed from an asyncExec that runs
        // inside it; open then returns RUN_ID.
        display.asyncExec(() -> press(dialog.getShell(), "Run"));
        assertEquals(BsonImportDialog.RUN_ID, dialog.open());
        // The units the dialog gathered are run through a folder task.
        new BsonFolderImportTask("folder", new ImportJob(dialog.getUnits())).applyState(true);

        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // The archive is four header bytes, then a block holding the server_version document, then
        // a block with the arch.logs namespace document and its one document. Each block is
        // followed by four -1 bytes.
        archive.write(new byte[] { 0x6d, (byte) 0xe2, (byte) 0x99, (byte) 0x81 });
        archive.write(concat(bson(new Document("server_version", "4.0")), new byte[] { -1, -1, -1, -1 }));
        archive.write(concat(bson(new Document("db", "arch").append("collection", "logs").append("EOF", false)),
                bson(new Document("l", 1)), new byte[] { -1, -1, -1, -1 }));
        Path file = Files.write(dir.resolve("dump.archive"), archive.toByteArray());
        BsonArchiveImportTask task = new BsonArchiveImportTask("archive", window.getConnectionManager().getConnection(info.getId()), "arch", "logs");
        ((BsonImportUnit) task.getImportUnits().get(0)).getOptions().add(0, new CommandOption("--archive", file.toString()));
        task.applyState(true);
        // Both restores run in the background; wait until each target collection has its
        // documents.
        pumpUntil(display, () -> count("shop", "orders") == 2 && count("arch", "logs") == 1);
        assertEquals(2, count("shop", "orders"));
        assertEquals(1, count("arch", "logs"));

        // the saved task reopens its dialog filled with the archive, database and collection
        TaskRegistry.getInstance().write(task, dir.resolve("archive.xml"));
        String[] shown = new String[3];
        // The reopened dialog is the first child shell of the window, reached through its data.
        // The runnable reads its three fields and closes it so that accept returns.
        display.asyncExec(() -> {
            BsonImportDialog reopened = (BsonImportDialog) window.getShell().getShells()[0].getData();
            shown[0] = reopened.pathText.getText();
            shown[1] = reopened.databaseText.getText();
            shown[2] = reopened.collectionText.getText();
            reopened.close();
        });
        TaskRegistry.getInstance().read(dir.resolve("archive.xml")).accept(null);
        assertEquals(List.of(file.toString(), "arch", "logs"), List.of(shown));
    }

    /**
     * Writes the parts one after another, in argument order, into a single array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
