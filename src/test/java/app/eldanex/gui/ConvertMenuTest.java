/*
 * Drives the toolbar's Convert drop-down both ways on shop.people. An SQL statement typed into an
 * SQL tab becomes an aggregate call, and a query tab's filter and sort become an SQL statement.
 * convert catches the popup through a display filter on SWT.Show and selects an item by its text.
 * It then reads the first Text of the shell titled like that item and closes that shell.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Arrays;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import t3.eldanex.gui.sql.SqlEditor;

/** The Convert drop-down of the main toolbar, both ways, on shop.people held by the MongoDB stand-in. */
class ConvertMenuTest extends StandInWindowTest {

  void clickToolItem(String text) {
    // The Selection event is sent with detail 0, so it acts as a press on the item itself rather
    // than on a drop-down arrow.
    Arrays.stream(window.toolbarController.toolBar.getItems()).filter(i -> i.getText().equals(text)).findFirst()
        .orElseThrow().notifyListeners(SWT.Selection, new Event());
  }

  /** Drops the Convert menu down, picks the item and returns the text of the window it opens. */
  String convert(String itemText) {
    Menu[] shown = new Menu[1];
    // The filter records whichever menu is shown next. It is removed right after the wait so later
    // menus are not captured.
    Listener listener = e -> shown[0] = (Menu) e.widget;
    display.addFilter(SWT.Show, listener);
    clickToolItem("Convert");
    pumpUntil(display, () -> shown[0] != null);
    display.removeFilter(SWT.Show, listener);
    assertNotNull(shown[0]);
    Arrays.stream(shown[0].getItems()).filter(i -> i.getText().equals(itemText)).findFirst().orElseThrow()
        .notifyListeners(SWT.Selection, new Event());
    // The popup is hidden by hand after the synthetic selection.
    shown[0].setVisible(false);
    Shell result = Arrays.stream(window.shell.getShells()).filter(s -> s.getText().equals(itemText)).findFirst().orElseThrow();
    String text = find(result, Text.class, null).getText();
    result.close();
    return text;
  }

  @Test
  void convertsTheActiveTabsQueryBothWays() {
    client.getDatabase("shop").getCollection("people").insertOne(new Document("name", "Ann").append("age", 25));
    openWindow("test-convert");
    TreeItem shop = window.objectTree.tree.getItem(0).getItem(0);
    window.objectTree.tree.setSelection(shop.getItem(0));
    // The explicit Selection event makes the window take the tree selection before a tab is opened
    // on it.
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());

    clickToolItem("Open SQL Tab");
    SqlEditor editor = (SqlEditor) window.editorTabs.getSelection().getControl();
    find(editor, Text.class, null).setText("SELECT name, age FROM people WHERE age > 30 ORDER BY age DESC LIMIT 2");
    // WHERE age > 30 becomes a $match with $gt, and ORDER BY age DESC becomes a $sort of -1. The
    // column list becomes a $project that drops _id, and LIMIT 2 becomes a $limit placed after the
    // projection.
    assertEquals("db.getCollection('people').aggregate([{\"$match\": {\"age\": {\"$gt\": 30}}}, {\"$sort\": {\"age\": -1}}, "
        + "{\"$project\": {\"name\": 1, \"age\": 1, \"_id\": 0}}, {\"$limit\": 2}])", convert("SQL to MongoDB"));

    clickToolItem("Open Query Tab");
    ScreenPanel panel = (ScreenPanel) window.editorTabs.getSelection().getControl();
    // $gte becomes >=, and the top-level keys are joined with AND. $or becomes a parenthesised OR,
    // and the anchored regex ^A becomes LIKE 'A%'. A sort of 1 becomes ORDER BY name with no
    // direction.
    panel.filterText.setText("{\"age\": {\"$gte\": 30}, \"$or\": [{\"city\": \"Oslo\"}, {\"name\": {\"$regex\": \"^A\"}}]}");
    panel.sortText.setText("{\"name\": 1}");
    assertEquals("SELECT * FROM people WHERE age >= 30 AND (city = 'Oslo' OR name LIKE 'A%') ORDER BY name",
        convert("MongoDB to SQL"));
  }
}
