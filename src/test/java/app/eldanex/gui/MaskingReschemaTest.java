/*
 * Tests the data-masking and reschema jobs on a freshly rebuilt shop database that holds two
 * people. The masking test picks masking types for fields, checks the preview, runs the job into
 * people_masked, and saves the task. It then writes the task to XML, reads it back and runs the
 * copy. The reschema test splits people into two target collections, then saves the task and
 * reopens it, checking the document-limit dialog and its "don't show again" choice. The last test
 * expects a masking task with no units to refuse to run. Dialogs are answered through answer,
 * which has to be registered before the click that opens the dialog.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import app.tasks.BaseTask;
import app.tasks.DataMaskingTask;
import app.tasks.TaskRegistry;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.CollectionKey;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingJob;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingTab;
import t3.eldanex.gui.reschema.ReschemaTab;
import t3.tasks.ui.JobType;
import t3.utils.prefs.PropertyStores;

/** The data masking and reschema tasks, from their tabs and from the saved tasks. */
class MaskingReschemaTest extends StandInWindowTest {
  /**
   * The shop database, rebuilt before each test.
   */
  MongoDatabase shop;

  @BeforeEach
  void open() {
    shop = client.getDatabase("shop");
    // Dropping first clears output collections from earlier tests and leaves people as shop's only
    // collection.
    shop.drop();
    shop.getCollection("people").insertMany(List.of(new Document("_id", 1).append("name", "Ann").append("email", "a@x.org").append("age", 30),
        new Document("_id", 2).append("name", "Bob").append("email", "b@x.org").append("age", 40)));
    openWindow("test-masking");
    TreeItem db = Arrays.stream(window.objectTree.tree.getItem(0).getItems()).filter(i -> i.getText().equals("shop")).findFirst().orElseThrow();
    // The first collection under shop is people, the only one left after the drop.
    window.objectTree.tree.setSelection(db.getItem(0));
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
  }

  /** Once the dialog titled so shows, runs the step on it, then presses the button. */
  void answer(String title, Consumer<Shell> step, String button) {
    onShell(display, title, shell -> {
      step.accept(shell);
      press(shell, button);
    });
  }

  /** Picks the type for the rows of the data table, from the Add Masking button's menu. */
  void mask(Composite tab, String type, int... rows) {
    Table data = find(tab, Table.class, null);
    // setSelection fires no event, so Selection is sent so that Add Masking reacts to the chosen
    // rows.
    data.setSelection(rows);
    data.notifyListeners(SWT.Selection, new Event());
    Button add = find(tab, Button.class, "Add Masking");
    assertTrue(add.isEnabled());
    click(add);
    Menu menu = add.getMenu();
    List<MenuItem> items = new ArrayList<>(Arrays.asList(menu.getItems()));
    // The menu's last item is a cascade, and its submenu items are added too, so a type can be
    // picked from either level.
    items.addAll(Arrays.asList(items.get(items.size() - 1).getMenu().getItems()));
    click(items.stream().filter(i -> i.getText().equals(type)).findFirst().orElseThrow());
    // Closes the drop-down that the click left open.
    menu.setVisible(false);
  }

  List<Document> all(String collection) {
    // Reads the whole collection in its natural order.
    return shop.getCollection(collection).find().into(new ArrayList<>());
  }

  @Test
  void masksTwoFieldsIntoTheTargetAndRunsTheSavedTask(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
    window.startJob(JobType.DATA_MASKING);
    Composite tab = (Composite) window.editorTabs.getSelection().getControl();
    // Rows 1 and 2 are the name and email fields, as the preview checks below confirm.
    mask(tab, "Full name", 1);
    mask(tab, "Redact", 2);
    // The second page of the tab's folder holds a preview of the first document as masked.
    Table example = (Table) find(tab, CTabFolder.class, null).getItem(1).getControl();
    String before = example.getItem(0).getText();
    assertFalse(before.contains("\"name\": \"Ann\""), before);
    assertTrue(before.contains("\"email\": \"*******\""), before);
    // The preview's first menu item produces a different preview.
    click(example.getMenu().getItem(0));
    assertFalse(example.getItem(0).getText().equals(before));
    answer("Run Task", s -> { }, "&Yes");
    click(find(tab, Button.class, "Run"));
    // The job writes people_masked in the background, so events are pumped until both documents
    // exist.
    pumpUntil(display, () -> all("people_masked").size() == 2);
    for (Document doc : all("people_masked")) {
      assertFalse(List.of("Ann", "Bob").contains(doc.getString("name")));
      assertEquals("*******", doc.getString("email"));
      // age is not masked, so it keeps 30 or 40.
      assertTrue(doc.getInteger("age") >= 30);
    }
    answer("Save Task", s -> find(s, Text.class, null).setText("mask people"), "OK");
    ((DataMaskingTab) tab).save();
    BaseTask saved = TaskRegistry.getInstance().getTasks().stream().filter(t -> t.getName().equals("mask people")).findFirst().orElseThrow();
    Path file = dir.resolve("task.xml");
    // Round-trips the saved task through an XML file. The registry entry is then removed and the
    // output dropped, so only the copy that was read back can rebuild people_masked.
    TaskRegistry.getInstance().write(saved, file);
    BaseTask read = TaskRegistry.getInstance().read(file);
    TaskRegistry.getInstance().remove(saved);
    shop.getCollection("people_masked").drop();
    read.applyState(true);
    pumpUntil(display, () -> all("people_masked").size() == 2);
    assertEquals("*******", all("people_masked").get(0).getString("email"));
  }

  @Test
  void reschemasIntoTwoTargetsAndShowsTheLimitWhenEditing() {
    click(Arrays.stream(window.toolbarController.toolBar.getItems()).filter(i -> i.getText().equals("Reschema")).findFirst().orElseThrow());
    Composite tab = (Composite) window.editorTabs.getSelection().getControl();
    // The second and third Text children take the target collection name and its comma-separated
    // fields.
    Text[] texts = Arrays.stream(tab.getChildren()).filter(c -> c instanceof Text).toArray(Text[]::new);
    for (String[] target : new String[][] { { "names", "name" }, { "contacts", "email, age" } }) {
      texts[1].setText(target[0]);
      texts[2].setText(target[1]);
      click(find(tab, Button.class, "Add Target"));
    }
    answer("Run Task", s -> { }, "&Yes");
    click(find(tab, Button.class, "Run"));
    pumpUntil(display, () -> all("contacts").size() == 2);
    // Each target keeps _id plus only its listed fields.
    assertEquals(new Document("_id", 1).append("name", "Ann"), all("names").get(0));
    assertEquals(new Document("_id", 2).append("email", "b@x.org").append("age", 40), all("contacts").get(1));
    answer("Save Task", s -> { }, "OK");
    ((ReschemaTab) tab).save();
    BaseTask saved = TaskRegistry.getInstance().getTasks().stream().filter(t -> t.getTaskType() == JobType.RESCHEMA).findFirst().orElseThrow();
    // Setting the flag to "false" makes the limit dialog show for the first reopening.
    PropertyStores.instance().store("licenseDialogs").putString("reschema_1000_documents_limit", "false");
    String[] shown = new String[1];
    answer("Reschema is limited to 1,000 documents per collection/view", s -> {
      shown[0] = Arrays.stream(s.getChildren()).filter(c -> c instanceof Label).map(c -> ((Label) c).getText()).reduce("", String::concat);
      Button toggle = find(s, Button.class, "Don't show this again");
      toggle.setSelection(true);
      // setSelection alone sends no event, so the click lets the dialog record the tick.
      click(toggle);
    }, "OK");
    // Opening the saved reschema task shows the limit dialog before the tab.
    saved.accept(null);
    assertTrue(shown[0].contains("limit of 1,000 documents"), shown[0]);
    int tabs = window.editorTabs.getItemCount();
    // No answer is queued for this second opening, so it completes only because the dialog is no
    // longer shown; it still adds a tab.
    saved.accept(null);
    assertEquals(tabs + 1, window.editorTabs.getItemCount());
    TaskRegistry.getInstance().remove(saved);
  }

  @Test
  void aMaskingTaskWithNoUnitsShowsItsError() {
    // The same key serves as both source and target.
    CollectionKey people = new CollectionKey("shop", "people", info.getId());
    DataMaskingTask task = new DataMaskingTask("empty", new DataMaskingJob(people, people));
    String[] shown = new String[1];
    answer("Failed to Run", s -> shown[0] = Arrays.stream(s.getChildren()).filter(c -> c instanceof Label)
        .map(c -> ((Label) c).getText()).reduce("", String::concat), "OK");
    // With no units, confirmExecution refuses and shows "Failed to Run", which the queued answer
    // closes.
    assertFalse(task.confirmExecution(window.shell));
    assertTrue(shown[0].endsWith("There are no data masking units to be run"), shown[0]);
  }
}
