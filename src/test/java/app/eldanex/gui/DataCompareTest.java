/*
 * Exercises Data Compare & Sync between cmp.a and cmp.b on the window's connection. It covers a
 * comparison started from the New Task dialog, its totals and result rows, and saving it as a task
 * that is read back and rerun. It also covers errors for unparseable filters and projections, the
 * comparator's null and float rules, matching on another field, and the two map formats a config
 * is read from. newComparison builds a filled editor and compare runs it and waits. Each test
 * starts from them.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.tasks.BaseTask;
import app.tasks.DcsTask;
import app.tasks.TaskRegistry;
import compare.config.ComparisonConfig;
import compare.config.DocumentComparator;
import t3.compare.result.item.ComparisonItem;
import t3.compare.result.pair.DocumentPair;
import t3.utils.document.DiffStatus;

/** Data Compare & Sync of cmp.a with cmp.b from New Task, as a saved task, and its rules. */
class DataCompareTest extends StandInWindowTest {

    /**
     * Worked from the seed: _id 1 is identical, because b's extra null note counts as absent. _id
     * 2 differs in size.cm and _id 3 differs because qty is a long in a and an int in b. _id 4 and
     * 6 are only in a, and 5 is only in b.
     */
    static final String TOTALS = "Identical: 1, Differing: 2, Source only: 2, Target only: 1";

    @BeforeAll
    static void seed() {
        client.getDatabase("cmp").getCollection("a").insertMany(List.of(
                new Document("_id", 1).append("name", "pen").append("qty", 5),
                new Document("_id", 2).append("name", "cup").append("qty", 1).append("size", new Document("cm", 9)),
                new Document("_id", 3).append("name", "box").append("qty", 2L),
                new Document("_id", 4).append("name", "ink"), new Document("_id", 6).append("name", "tag")));
        client.getDatabase("cmp").getCollection("b").insertMany(List.of(
                new Document("_id", 1).append("name", "pen").append("qty", 5).append("note", null),
                new Document("_id", 2).append("name", "cup").append("qty", 1).append("size", new Document("cm", 8)),
                new Document("_id", 3).append("name", "box").append("qty", 2),
                new Document("_id", 5).append("name", "mug")));
    }

    @BeforeEach
    void open() {
        openWindow("test-compare");
    }

    /** Chooses Data Compare & Sync in the New Task dialog and fills the editor with cmp.a and cmp.b. */
    CompareEditor newComparison() {
        // The handler is registered before newTask opens the dialog. The doubled ampersand is how
        // SWT writes a literal & in a button label.
        onShell(display, "New Task", dialog -> {
            Button dcs = find(dialog, Button.class, "Data Compare && Sync");
            dcs.setSelection(true);
            click(dcs);
            click(find(dialog, Button.class, "OK"));
        });
        window.newTask();
        // The editor object is kept as data under the key editor on the selected tab's control.
        CompareEditor editor = (CompareEditor) window.editorTabs.getSelection().getControl().getData("editor");
        for (int i = 0; i < 2; i++) {
            // Both sides use the window's connection and database cmp. Side 0, the source, gets
            // collection a, and side 1, the target, gets b.
            editor.connection[i].select(editor.connections.indexOf(info));
            editor.database[i].setText("cmp");
            editor.collection[i].setText(i == 0 ? "a" : "b");
        }
        return editor;
    }

    /** Presses Compare and waits for the editor's message to change from "Comparing...". */
    void compare(CompareEditor editor) {
        click(Arrays.stream(editor.taskBar.getToolBar().getItems()).filter(i -> "Compare".equals(i.getText())).findFirst().orElseThrow());
        // The message reads Comparing... while the run is going, so any other text means it
        // finished or failed.
        pumpUntil(display, () -> !editor.message.getText().equals("Comparing..."));
    }

    static List<String> rows(CompareEditor editor) {
        List<String> rows = new ArrayList<>();
        for (TableItem item : editor.results.getItems()) {
            rows.add(item.getText(0) + " " + item.getText(1) + " " + item.getText(2) + " " + item.getText(3));
        }
        return rows;
    }

    @Test
    void comparesSavesAndRunsFromTheTaskList() throws Exception {
        CompareEditor editor = newComparison();
        compare(editor);
        assertEquals(TOTALS, editor.message.getText());
        assertEquals(List.of("Identical 1 1 ", "Differing 2 2 size.cm: 9 | 8", "Differing 3 3 qty: 2 | 2",
                "Source only 4 No target document matched ", "Source only 6 No target document matched ",
                "Target only No source document matched 5 "), rows(editor));

        // With numbersEqual set and size excluded, _id 2 and 3 both turn identical. The rerun
        // below confirms this, counting 3 identical instead of 1.
        editor.numbersEqual.setSelection(true);
        editor.mode.select(2);
        editor.fields.setText("size");
        TaskRegistry registry = TaskRegistry.getInstance();
        // Adding through the registry writes the task to a file named after its id. Reading that
        // file back and comparing config equality and hashCode checks the round trip. The entry is
        // removed before the assertions can fail.
        BaseTask saved = editor.createTask("a with b");
        registry.add(saved, null);
        DcsTask task = (DcsTask) registry.read(MainWindow.dataFolder().resolve("tasks/" + saved.getId() + ".xml"));
        registry.remove(saved);
        assertEquals(((DcsTask) saved).getConfig(), task.getConfig());
        assertEquals(((DcsTask) saved).getConfig().hashCode(), task.getConfig().hashCode());
        assertEquals("Compare test-compare: cmp.a with test-compare: cmp.b\nMatch on: _id\nCompare: All fields, except: size",
                task.getDescription());

        // The rerun's editor is read from the selected tab, and the wait is for its first result
        // rows.
        task.applyState(true);
        CompareEditor run = (CompareEditor) window.editorTabs.getSelection().getControl().getData("editor");
        pumpUntil(display, () -> run.results.getItemCount() > 0);
        assertEquals("Identical: 3, Differing: 0, Source only: 2, Target only: 1", run.message.getText());
        assertTrue(run.numbersEqual.getSelection());
    }

    @Test
    void badFilterAndProjectionAreReported() {
        CompareEditor editor = newComparison();
        // A truncated filter on the target side alone fails the whole run and leaves no rows.
        editor.filter[1].setText("{qty: ");
        compare(editor);
        assertTrue(editor.message.getText().startsWith("Comparison failed: Unable to parse filter query '{qty:'"),
                editor.message.getText());
        assertEquals(0, editor.results.getItemCount());
        // a malformed projection fails as a filter does, not as a comparison of absent documents
        editor.filter[1].setText("");
        editor.projection[0].setText("{name: ");
        compare(editor);
        assertTrue(editor.message.getText().startsWith("Comparison failed: Unable to parse projection '{name:'"),
                editor.message.getText());
        assertEquals(0, editor.results.getItemCount());
    }

    /** Floats within the tolerance, null as missing or not, match on another field, each side's projection. */
    @Test
    void comparisonRules() {
        CompareEditor editor = newComparison();
        // The comparator is used directly on hand-made documents, with a config built from the
        // editor's fields.
        ComparisonConfig config = editor.config();
        config.setCompareFloatsWithTolerance(true);
        config.setFloatComparisonTolerance(0.01);
        DocumentComparator comparator = new DocumentComparator(config);
        ComparisonItem item = new ComparisonItem(config.getSourceConfig(), config.getTargetConfig(), 1, 1);
        // x differs by 0.001, inside the 0.01 tolerance, and n is null in the source but absent
        // from the target. With nulls treated as missing, which the first assertion shows is the
        // default, the pair is identical. Once that rule is turned off, the null n alone makes it
        // differ.
        Document a = new Document("_id", 1).append("x", 1.001).append("n", null);
        assertEquals(DiffStatus.IDENTICAL, compare(comparator, item, a, new Document("_id", 1).append("x", 1.0)));
        config.setTreatNullAsMissing(false);
        assertEquals(DiffStatus.DIFFERING, compare(comparator, item, a, new Document("_id", 1).append("x", 1.0)));

        // The collections are swapped so b is the source, and documents are matched on name. The
        // source filter keeps cup and mug and the target filter keeps only cup, so mug, _id 5, has
        // no partner and cup differs in size.cm, 8 against 9.
        editor.matchOnId.setSelection(false);
        editor.matchFields.setText("name");
        editor.filter[0].setText("{name: {$in: ['cup', 'mug']}}");
        editor.filter[1].setText("{name: 'cup'}");
        editor.collection[0].setText("b");
        editor.collection[1].setText("a");
        compare(editor);
        assertEquals(List.of("Differing 2 2 size.cm: 8 | 9", "Source only 5 No target document matched "), rows(editor));
        // Projecting both sides to name removes size from what is compared, so cup becomes
        // identical.
        editor.projection[0].setText("{name: 1}");
        editor.projection[1].setText("{name: 1}");
        compare(editor);
        assertEquals(List.of("Identical 2 2 ", "Source only 5 No target document matched "), rows(editor));
    }

    static DiffStatus compare(DocumentComparator comparator, ComparisonItem item, Document source, Document target) {
        // The item collects the outcome, so its status is read after the call. Reusing one item
        // works because each call sets the status again.
        comparator.compareDocuments(new DocumentPair(source, target), item, null);
        return item.getStatus();
    }

    /** The stored map: older version 1 maps read leniently, a strict map missing a key refused. */
    @Test
    void storedFormats() {
        ComparisonConfig config = newComparison().config();
        Map map = config.toMap();
        map.remove("floatComparisonTolerance");
        // fromStrictMap refuses a map that lacks any key and names each missing key in the
        // message.
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> ComparisonConfig.fromStrictMap(map));
        assertEquals("Comparison config has missing fields: [floatComparisonTolerance]", error.getMessage());

        // The version 1 map holds batchSize and numbersEqual as strings and has no filter or match
        // setting. fromMap parses the strings, matches on _id by default and gives the empty
        // filter {}.
        Map old = new java.util.HashMap(Map.of("VERSION", 1, "batchSize", "50", "numbersEqual", "true", "compareMode", "SPECIFIC_FIELDS",
                "comparisonFields", List.of("qty"), "sourceCollectionConfig", Map.of("VERSION", "5.0.0", "databaseName", "cmp", "collectionName", "a"),
                "targetCollectionConfig", Map.of("VERSION", "5.0.0", "databaseName", "cmp", "collectionName", "b")));
        ComparisonConfig read = ComparisonConfig.fromMap(old, info.getId(), info.getId());
        assertEquals("qty", read.describeComparisonFields());
        assertEquals(50, read.getBatchSize());
        assertTrue(read.isNumbersEqual() && read.isMatchOnId());
        assertEquals("{}", read.getSourceConfig().getFilterQuery());
    }
}
