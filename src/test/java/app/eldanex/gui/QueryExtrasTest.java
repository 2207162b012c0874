/*
 * Tests query-tab extras against shop.people, seeded once with one document of age 30. The tests
 * cover find/replace across the filter and sort fields, query history and reopening from it, new
 * sessions, saved queries, restoring tabs and window size after a restart, and the saved-tabs file
 * format. openPeople opens a query tab on people by selecting it in the object tree. waitIdle
 * pumps events until the tab's table view stops running. Files saved in the data folder are
 * deleted after each test so they don't carry over to the next one.
 */
package app.eldanex.gui;

import static app.eldanex.gui.MainWindowTest.answerDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import t3.utils.task.SerializableTask;

/** Find/replace, history, new session, saved queries and restored tabs and window size. */
class QueryExtrasTest extends StandInWindowTest {

  @BeforeAll
  static void seed() {
    client.getDatabase("shop").getCollection("people").insertOne(new Document("_id", 1).append("age", 30));
  }

  @BeforeEach
  void open() {
    openWindow("test-extras");
  }

  @AfterEach
  void deleteSavedFiles() throws IOException {
    Path home = MainWindow.dataFolder();
    FileUtils.deleteDirectory(home.resolve("queries").toFile());
    Files.deleteIfExists(home.resolve(SavedTabs.FILE_NAME));
    Files.deleteIfExists(home.resolve("window.properties"));
  }

  ScreenPanel openPeople() {
    // Connection, then database, then first collection: shop.people.
    TreeItem shop = window.objectTree.tree.getItem(0).getItem(0);
    window.objectTree.tree.setSelection(shop.getItem(0));
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    // Selection and then DefaultSelection open the collection in a query tab, which runs its first
    // query.
    window.objectTree.tree.notifyListeners(SWT.DefaultSelection, new Event());
    return waitIdle(window.activeQueryTab());
  }

  ScreenPanel waitIdle(ScreenPanel panel) {
    pumpUntil(display, () -> !panel.tableView.isBusy());
    return panel;
  }

  void run(ScreenPanel panel, String filter) {
    panel.filterText.setText(filter);
    click(panel.runButton);
    waitIdle(panel);
  }

  @Test
  void findAndReplaceInTheQueryFromTheEditMenu() {
    ScreenPanel panel = openPeople();
    panel.filterText.setText("{\"age\": 30}");
    panel.sortText.setText("{\"age\": -1}");
    MenuItem edit = Arrays.stream(window.shell.getMenuBar().getItems()).filter(i -> i.getText().equals("&Edit")).findFirst().orElseThrow();
    // The first item of the Edit menu opens the find/replace dialog.
    click(edit.getMenu().getItem(0));
    Shell dialog = window.findReplaceDialog.getShell();
    window.findReplaceDialog.findText.setText("age");
    window.findReplaceDialog.replaceText.setText("years");
    press(dialog, "Find");
    // The first Find matches in the filter and the second in the sort, so the sort's "age" ends up
    // selected.
    press(dialog, "Find");
    assertEquals("age", panel.sortText.getSelectionText());
    press(dialog, "Replace");
    assertEquals("{\"years\": -1}", panel.sortText.getText());
    // After replacing, the next match is selected, wrapping round from the sort to the filter.
    assertEquals("age", panel.filterText.getSelectionText(), "the search goes round to the filter");
    press(dialog, "Replace All");
    assertEquals("{\"years\": 30}", panel.filterText.getText());
    // Only the filter's "age" was left, so Replace All reports one match.
    assertEquals("1 match replaced", window.findReplaceDialog.statusLabel.getText());
  }

  @Test
  void historyListsTheQueriesRunAndReopensOne() {
    ScreenPanel panel = openPeople();
    run(panel, "{\"age\": 30}");
    run(panel, "{\"age\": 31}");
    run(panel, "{}");
    click(Arrays.stream(window.toolbarController.toolBar.getItems()).filter(i -> i.getText().equals("History")).findFirst().orElseThrow());
    HistoryView history = window.historyView;
    // Newest first, so index 2 is the run with age 30, and column 2 holds the filter.
    assertEquals(4, history.table.getItemCount(), "the tab's first run, then the three");
    assertEquals("{\"age\": 30}", history.table.getItem(2).getText(2));
    history.table.setSize(900, 200);
    // setSize alone is not enough; the Resize event makes the columns take up the new width.
    history.table.notifyListeners(SWT.Resize, new Event());
    assertTrue(history.table.getColumn(2).getWidth() > 150, "the query columns share the width");

    history.table.setSelection(2);
    click(history.openButton);
    ScreenPanel reopened = waitIdle(window.activeQueryTab());
    assertEquals("{\"age\": 30}", reopened.filterText.getText());
    // Only the seeded person has age 30.
    assertEquals(1, reopened.tableView.getTotalCount());
    assertEquals(3, window.editorTabs.getItemCount());

    click(reopened.sessionButton);
    assertEquals(0, window.editorTabs.getItemCount(), "a new session starts with no tabs");
  }

  @Test
  void savedQueryIsListedAndLoadedBackUnlessTheQueryRuns() throws IOException {
    ScreenPanel panel = openPeople();
    panel.filterText.setText("{\"age\": 30}");
    // Registered before the click so that it names the query when the dialog opens.
    onShell(display, "Save Query", dialog -> {
      find(dialog, Text.class, null).setText("adults");
      press(dialog, "OK");
    });
    click(panel.saveButton);
    // Saving names the tab's header after the query.
    assertEquals("adults", window.activeQueryTab().header.getDataObject().getName());
    Button load = find(panel.savedQueries, Button.class, "Load query");
    panel.filterText.setText("{}");

    click(panel.runButton);
    click(load);
    // While the run is busy, Load query changes nothing.
    assertEquals("{}", panel.filterText.getText(), "ignored while the query runs");
    waitIdle(panel);
    click(load);
    assertEquals("{\"age\": 30}", panel.filterText.getText());
    assertTrue(!panel.isDirty());
    List<String> usage = Files.readAllLines(MainWindow.dataFolder().resolve("usage.log"));
    // The usage log's last line records the load from the button.
    assertTrue(usage.get(usage.size() - 1).endsWith("BookmarkApplied SQL_TAB LOAD_QUERY_BUTTON"));
  }

  @Test
  void tabsAndWindowSizeComeBackAfterARestart() {
    ScreenPanel panel = openPeople();
    run(panel, "{\"age\": 30}");
    window.shell.setSize(900, 650);
    // "Yes" confirms the close. Closing disposes the shell, after which the tabs and window size
    // must come back in a new window.
    answerDialog(display, window.shell, "Yes");
    window.shell.close();
    pumpUntil(display, window.shell::isDisposed);

    window = new MainWindow(display);
    window.open();
    SavedTabs.restoreTabs(window);
    assertEquals(900, window.shell.getSize().x);
    assertEquals(650, window.shell.getSize().y);
    ScreenPanel restored = waitIdle(window.activeQueryTab());
    assertEquals("people", restored.collectionName);
    assertEquals("{\"age\": 30}", restored.filterText.getText());
    assertEquals(1, restored.tableView.getTotalCount());
  }

  @Test
  void savedTaskKeepsTypeVersionAndPropertiesAndSkipsUnreadable() throws IOException {
    Path file = MainWindow.dataFolder().resolve(SavedTabs.FILE_NAME);
    // Save writes each task with its type name and version 2.
    SerializableTask.save(file, List.of(new CollectionTab(Map.of("database", "shop"))));
    String xml = Files.readString(file);
    assertTrue(xml.contains("<task type=\"CollectionTab\" version=\"2\">"), xml);
    // Cuts out one task element; 7 is the length of "</task>".
    String task = xml.substring(xml.indexOf("<task"), xml.indexOf("</task>") + 7);
    // Appends a copy marked version 3 and a copy of an unknown type. Load skips both and keeps
    // only the original, with its properties.
    Files.writeString(file, xml.replace("</list>", task.replace("version=\"2\"", "version=\"3\"")
        + task.replace("\"CollectionTab\"", "\"Unknown\"") + "</list>"));
    List<SerializableTask> loaded = SerializableTask.load(file, Map.of("CollectionTab", CollectionTab::new));
    assertEquals(1, loaded.size());
    assertEquals(Map.of("database", "shop"), loaded.get(0).getProperties());
  }
}
