/*
 * Schema analysis of shop.mixed is started from the object tree's context menu and checked in the
 * dialog's field tree, its status line and its CSV and Word exports. The documents are inserted
 * once per class, and each test opens its own window. The dialog is found as a child shell
 * carrying it as data. Background work is awaited by pumping the display until the run button is
 * enabled again or an export future completes.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Schema analysis of shop.mixed (50 documents of mixed shape) from the object tree's menu. */
class SchemaAnalysisDialogTest extends StandInWindowTest {

  /**
   * A fresh directory per test receives the exported files.
   */
  @TempDir
  Path dir;

  @BeforeAll
  static void seed() {
    List<Document> docs = new ArrayList<>();
    for (int i = 0; i < 50; i++) {
      // Even i store age as an integer and odd i store the string old, 25 documents each, hence
      // the 50 % to 50 % split.
      Document doc = new Document("_id", i).append("name", "n" + i).append("age", i % 2 == 0 ? i : "old");
      // i 0, 5, …, 45 give 10 documents with an address, 20 %; the tags branch below is taken for
      // i 0, 10, …, 40, which is 5 documents or 10 %.
      if (i % 5 == 0) {
        doc.append("address", new Document("city", "c" + i));
      }
      if (i % 10 == 0) {
        doc.append("tags", List.of("a", "b"));
      }
      docs.add(doc);
    }
    client.getDatabase("shop").getCollection("mixed").insertMany(docs);
  }

  @BeforeEach
  void open() {
    openWindow("test-schema");
  }

  /** Selects shop.mixed in the tree and picks "Analyze Schema..." from its context menu. */
  SchemaAnalysisDialog openDialog() {
    TreeItem shop = window.objectTree.tree.getItem(0).getItem(0);
    // The server runs once per test class, so mixed is the only collection under shop and is its
    // first child.
    window.objectTree.tree.setSelection(shop.getItem(0));
    // The Selection event lets the tree update its menu, and Analyze Schema is then expected to be
    // enabled.
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    MenuItem analyze = Arrays.stream(window.objectTree.tree.getMenu().getItems())
        .filter(i -> i.getText().equals("Analyze Schema...")).findFirst().orElseThrow();
    assertTrue(analyze.isEnabled());
    analyze.notifyListeners(SWT.Selection, new Event());
    Shell shell = Arrays.stream(window.shell.getShells()).filter(s -> s.getData() instanceof SchemaAnalysisDialog)
        .findFirst().orElseThrow();
    return (SchemaAnalysisDialog) shell.getData();
  }

  SchemaAnalysisDialog analyse() {
    SchemaAnalysisDialog dialog = openDialog();
    dialog.runButton.notifyListeners(SWT.Selection, new Event());
    // The run button is disabled while the analysis runs, so its being enabled again marks the
    // end; the status text becomes the failure message if no result was produced.
    pumpUntil(display, dialog.runButton::isEnabled);
    assertNotNull(dialog.result, dialog.status.getText());
    return dialog;
  }

  Object await(CompletableFuture<?> future) throws Exception {
    pumpUntil(display, future::isDone);
    // The future is already done here, so a zero timeout returns its result at once or throws its
    // failure.
    return future.get(0, TimeUnit.SECONDS);
  }

  @Test
  void showsTheFieldsWithTypesAndShares() {
    SchemaAnalysisDialog dialog = analyse();
    List<String> rows = Arrays.stream(dialog.fields.getTree().getItems())
        .map(i -> i.getText(0) + "|" + i.getText(1) + "|" + i.getText(2) + "|" + i.getText(3))
        .collect(Collectors.toList());
    // Each row joins field name, type shares, document count and the share of the 50 documents.
    assertEquals(List.of("_id|Int32 (100.0 %)|50|100.0 %", "name|String (100.0 %)|50|100.0 %",
        "age|Int32 (50.0 %), String (50.0 %)|50|100.0 %", "address|Object (100.0 %)|10|20.0 %",
        "tags|Array (100.0 %)|5|10.0 %"), rows);
    // Item 3 is address, and its nested field city is its child.
    assertEquals("city", dialog.fields.getTree().getItem(3).getItem(0).getText());
    assertEquals("Analyzed 50 of 50 documents", dialog.status.getText());
  }

  @Test
  void exportsCsvListingEveryField() throws Exception {
    SchemaAnalysisDialog dialog = analyse();
    File file = dir.resolve("mixed.csv").toFile();
    await(dialog.exportCsv(file));
    // The header line is skipped, and the first comma-separated cell of each line is the field
    // name.
    List<String> names = Files.readAllLines(file.toPath()).stream().skip(1).map(l -> l.split(",")[0])
        .collect(Collectors.toList());
    // Nested fields appear by path, and array elements by position, as tags.0 and tags.1.
    assertEquals(List.of("_id", "name", "age", "address", "address.city", "tags", "tags.0", "tags.1"), names);
    assertTrue(dialog.csvButton.isEnabled());
  }

  @Test
  void exportsAWordDocument() throws Exception {
    SchemaAnalysisDialog dialog = analyse();
    File file = dir.resolve("mixed.docx").toFile();
    await(dialog.exportDocx(file));
    // A Word file is a ZIP archive, so the test checks for its main document part and at least one
    // media entry.
    try (ZipFile zip = new ZipFile(file)) {
      assertNotNull(zip.getEntry("word/document.xml"));
      assertTrue(zip.stream().anyMatch(e -> e.getName().startsWith("word/media/")));
    }
    assertEquals("Saved " + file, dialog.status.getText());
  }

  @Test
  void invalidQueryShowsItsError() {
    SchemaAnalysisDialog dialog = openDialog();
    // The criteria are unfinished JSON, so the run must fail before any analysis.
    dialog.query.setText("{name: ");
    dialog.runButton.notifyListeners(SWT.Selection, new Event());
    pumpUntil(display, dialog.runButton::isEnabled);
    assertTrue(dialog.status.getText().contains("Invalid JSON in query criteria!"), dialog.status.getText());
    // With no result, export stays disabled and the field tree stays empty.
    assertFalse(dialog.csvButton.isEnabled());
    assertEquals(0, dialog.fields.getTree().getItemCount());
  }
}
