/*
 * Exercises the map-reduce editor on shop.orders, which is seeded once for the class with three
 * orders: ann 10, bob 5 and ann 7. The first test opens the editor from the menu, where only a
 * licence message results, and then opens it directly. It checks that the global scope is
 * validated, that sample tabs and results appear, that the retain-tabs setting persists and that
 * syntax errors report their position, and then saves and restores the editor. The second test
 * saves map-reduce settings by hand and expects restoring to leave them out.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import t3.eldanex.gui.mapreduce.MapReduceEditor;
import t3.eldanex.gui.mapreduce.MapReduceTabSettings;
import t3.utils.editor.text.TextEditor;
import t3.utils.prefs.PropertyStores;
import t3.utils.session.SessionManager;
import t3.utils.task.SerializableTask;
import t3.utils.tree.TreeItemNode;

/** The map-reduce editor on shop.orders held by the MongoDB stand-in. */
class MapReduceEditorTest extends StandInWindowTest {

  @BeforeAll
  static void seed() {
    // The test's factor of 2 turns these into the emits ann 20, bob 10 and ann 14, so the reduced
    // sums are ann 34 and bob 10.
    client.getDatabase("shop").getCollection("orders").insertMany(List.of(
        Document.parse("{customer: 'ann', amount: 10}"), Document.parse("{customer: 'bob', amount: 5}"),
        Document.parse("{customer: 'ann', amount: 7}")));
  }

  CTabItem tab(MapReduceEditor editor, String text) {
    // Returns null when no tab has that title, which lets the tests assert that a tab is gone.
    return Arrays.stream(editor.tabFolder.getItems()).filter(i -> i.getText().equals(text)).findFirst().orElse(null);
  }

  TextEditor textEditor(MapReduceEditor editor, String tab) {
    return find((org.eclipse.swt.widgets.Composite) tab(editor, tab).getControl(), TextEditor.class, null);
  }

  static ToolItem item(ToolBar tools, String text) {
    return Arrays.stream(tools.getItems()).filter(i -> i.getText().equals(text)).findFirst().orElseThrow();
  }

  String message(MapReduceEditor editor) {
    // The first Label among the editor's children carries its error message.
    return Arrays.stream(editor.getChildren()).filter(Label.class::isInstance).map(c -> ((Label) c).getText()).findFirst().orElseThrow();
  }

  /** The JSON of the results tab of the title, once it shows. */
  String results(MapReduceEditor editor, String title) {
    // Sample and result tabs show up asynchronously, so events are pumped until the titled tab
    // exists.
    pumpUntil(display, () -> tab(editor, title) != null);
    return find((org.eclipse.swt.widgets.Composite) tab(editor, title).getControl(), Text.class, null).getText();
  }

  @Test
  void mapReduceSumsPerCustomerRefusesBadInputAndComesBackAfterARestart() {
    openWindow("test-mapreduce");
    TreeItem shop = Arrays.stream(window.objectTree.tree.getItem(0).getItems()).filter(i -> i.getText().equals("shop")).findFirst().orElseThrow();
    window.objectTree.tree.setSelection(Arrays.stream(shop.getItems()).filter(i -> i.getText().equals("orders")).findFirst().orElseThrow());
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    MenuItem entry = Arrays.stream(window.shell.getMenuBar().getItems()).flatMap(m -> Arrays.stream(m.getMenu().getItems()))
        .filter(i -> i.getText().equals("Open &Map-Reduce Tab")).findFirst().orElseThrow();
    click(entry);
    // Through the menu the editor does not open; only the status line explains why.
    assertEquals("The map-reduce editor is not included in your licence", window.statusLine.getText());

    // behind the licence check, result tabs not retained
    SessionManager.getInstance().setRetainTabs(false);
    // The first selected collection is the orders item selected in the object tree above.
    MapReduceEditor editor = window.openMapReduceTab((TreeItemNode) window.getCurrentSelection().collections.get(0));
    assertTrue(textEditor(editor, "reduce()").getText().contains("Array.sum(values)"));
    textEditor(editor, "map()").setText("function() { emit(this.customer, this.amount * factor); }");
    textEditor(editor, "Global scope").setText("{factor: 2");
    ToolBar tools = find(editor, ToolBar.class, null);
    click(item(tools, "Execute"));
    // The missing closing brace makes the scope invalid, and the message names the tab that holds
    // the bad input.
    assertTrue(message(editor).startsWith("[Global scope] Not a JSON document"), message(editor));
    textEditor(editor, "Global scope").setText("{factor: 2}");

    // Sample input is taken for the function tab in front, here reduce().
    editor.select(tab(editor, "reduce()"));
    click(item(tools, "Sample input"));
    // The sample groups the doubled map values per key: ann's 10 and 7 become 20 and 14, and bob's
    // 5 becomes 10.
    assertEquals("{\"_id\": \"ann\", \"value\": {\"values\": [20, 14]}}\n{\"_id\": \"bob\", \"value\": {\"values\": [10]}}",
        results(editor, "reduce() sample input"));
    click(item(tools, "Execute"));
    // The default reduce sums each group, so 20 + 14 = 34 for ann.
    assertEquals("{\"_id\": \"ann\", \"value\": 34}\n{\"_id\": \"bob\", \"value\": 10}", results(editor, "Results"));
    // With retaining off, executing drops the earlier sample tab.
    assertEquals(null, tab(editor, "reduce() sample input"), "the sample's tab is not retained");
    assertTrue(!item(tools, "Sample output").getEnabled(), "a results tab is not sampled");

    // Turns retaining on and stores it in the "session" property store.
    click(item(tools, "Retain tabs"));
    assertEquals("true", PropertyStores.instance().store("session").getString("retainTabs"));
    editor.tabFolder.setSelection(tab(editor, "map()"));
    // setSelection fires no event, so Selection is sent by hand. Selecting a function tab while
    // retaining is on opens that tab's sample input.
    editor.tabFolder.notifyListeners(SWT.Selection, new Event());
    assertTrue(results(editor, "map() sample input").contains("\"amount\": 7"));
    assertEquals(tab(editor, "map()"), editor.tabFolder.getSelection(), "the selected tab stays in front of its sample");
    click(item(tools, "Sample output"));
    // Each map emit carries its key and doubled amount, for example bob 5 × 2 = 10.
    assertTrue(results(editor, "map() sample output").contains("\"emits\": [{\"key\": \"bob\", \"value\": 10}]"));
    assertTrue(tab(editor, "Results") != null, "results are retained");
    // A second click turns retaining back off.
    click(item(tools, "Retain tabs"));

    textEditor(editor, "reduce()").setText("function(key, values) { return values[0] + ; }");
    editor.execute();
    // The parse error is prefixed with the tab and the position inside that tab's text.
    assertTrue(message(editor).startsWith("[reduce()] line 1, column 44: "), message(editor));

    // Saves the open tabs to the data folder and closes the editor. The saved list is then loaded
    // with a factory keyed by the task type name, and its first entry rebuilds the editor in this
    // window.
    SavedTabs.saveTabs(window);
    editor.tabItem.dispose();
    // behind the licence check the saved editor comes back
    MapReduceEditor restored = (MapReduceEditor) SerializableTask.load(MainWindow.dataFolder().resolve(SavedTabs.FILE_NAME),
        Map.of("MapReduceTab", MapReduceTabSettings::new)).get(0).createInstance(SavedTabs.context(window));
    assertEquals("function() { emit(this.customer, this.amount * factor); }", textEditor(restored, "map()").getText());
    assertEquals("function(key, values) { return values[0] + ; }", textEditor(restored, "reduce()").getText());
  }

  @Test
  void restoreSkipsAMapReduceTabWithoutTheLicence() {
    openWindow("test-mapreduce-restore");
    // Writes settings for the orders collection directly, as if a map-reduce tab had been saved
    // earlier.
    SerializableTask.save(MainWindow.dataFolder().resolve(SavedTabs.FILE_NAME), List.of(new MapReduceTabSettings(
        Map.of("connection", info.getId().toString(), "database", "shop", "collection", "orders"))));
    SavedTabs.restoreTabs(window);
    assertTrue(Arrays.stream(window.editorTabs.getItems()).noneMatch(i -> i.getControl() instanceof MapReduceEditor));
  }
}
