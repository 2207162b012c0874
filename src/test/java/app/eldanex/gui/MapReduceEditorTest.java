package app.eldanex.gui;

import static app.eldanex.gui.QueryTabTest.click;
import static app.eldanex.gui.QueryTabTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import t3.eldanex.gui.mapreduce.AiHelperDialog;
import t3.utils.editor.text.TextEditor;
import t3.utils.tree.TreeItemNode;

/** The map-reduce editor on shop.orders held by the MongoDB stand-in. */
class MapReduceEditorTest extends StandInWindowTest {

  @BeforeAll
  static void seed() {
    client.getDatabase("shop").getCollection("orders").insertMany(List.of(
        Document.parse("{customer: 'ann', amount: 10}"), Document.parse("{customer: 'bob', amount: 5}"),
        Document.parse("{customer: 'ann', amount: 7}")));
  }

  CTabItem tab(AiHelperDialog editor, String text) {
    return Arrays.stream(editor.tabFolder.getItems()).filter(i -> i.getText().equals(text)).findFirst().orElse(null);
  }

  TextEditor textEditor(AiHelperDialog editor, String tab) {
    return find((org.eclipse.swt.widgets.Composite) tab(editor, tab).getControl(), TextEditor.class, null);
  }

  String message(AiHelperDialog editor) {
    return Arrays.stream(editor.getChildren()).filter(Label.class::isInstance).map(c -> ((Label) c).getText()).findFirst().orElseThrow();
  }

  /** The JSON of the results tab of the title, once it shows. */
  String results(AiHelperDialog editor, String title) {
    pumpUntil(display, () -> tab(editor, title) != null);
    return find((org.eclipse.swt.widgets.Composite) tab(editor, title).getControl(), Text.class, null).getText();
  }

  @Test
  void mapReduceSumsPerCustomerRefusesABadReduceAndComesBackAfterARestart() {
    openWindow("test-mapreduce");
    TreeItem shop = Arrays.stream(window.objectTree.tree.getItem(0).getItems()).filter(i -> i.getText().equals("shop")).findFirst().orElseThrow();
    window.objectTree.tree.setSelection(Arrays.stream(shop.getItems()).filter(i -> i.getText().equals("orders")).findFirst().orElseThrow());
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    MenuItem entry = Arrays.stream(window.shell.getMenuBar().getItems()).flatMap(m -> Arrays.stream(m.getMenu().getItems()))
        .filter(i -> i.getText().equals("Open &Map-Reduce Tab")).findFirst().orElseThrow();
    click(entry);
    assertEquals("The map-reduce editor is not included in your licence", window.statusLine.getText());

    // behind the licence check
    AiHelperDialog editor = window.openMapReduceTab((TreeItemNode) window.getCurrentSelection().collections.get(0));
    assertTrue(textEditor(editor, "reduce()").getText().contains("Array.sum(values)"));
    textEditor(editor, "map()").setText("function() { emit(this.customer, this.amount); }");
    editor.select(tab(editor, "reduce()"));
    ToolBar tools = find(editor, ToolBar.class, null);
    click(Arrays.stream(tools.getItems()).filter(i -> i.getText().equals("Sample input")).findFirst().orElseThrow());
    assertEquals("{\"_id\": \"ann\", \"value\": {\"values\": [10, 7]}}\n{\"_id\": \"bob\", \"value\": {\"values\": [5]}}",
        results(editor, "reduce() sample input"));

    click(Arrays.stream(tools.getItems()).filter(i -> i.getText().equals("Execute")).findFirst().orElseThrow());
    assertEquals("{\"_id\": \"ann\", \"value\": 17}\n{\"_id\": \"bob\", \"value\": 5}", results(editor, "Results"));
    assertEquals(null, tab(editor, "reduce() sample input"), "the sample's tab is not retained");

    textEditor(editor, "reduce()").setText("function(key, values) { return values[0] + ; }");
    editor.execute();
    assertTrue(message(editor).startsWith("[reduce()] line 1, column 44: "), message(editor));

    LayoutManager.saveTabs(window);
    editor.tabItem.dispose();
    LayoutManager.restoreTabs(window);
    AiHelperDialog restored = (AiHelperDialog) Arrays.stream(window.editorTabs.getItems()).map(CTabItem::getControl)
        .filter(AiHelperDialog.class::isInstance).findFirst().orElseThrow();
    assertEquals("function() { emit(this.customer, this.amount); }", textEditor(restored, "map()").getText());
    assertEquals("function(key, values) { return values[0] + ; }", textEditor(restored, "reduce()").getText());
  }
}
