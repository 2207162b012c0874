/*
 * Opens the SQL tab the way a user does and checks query results as the results table shows them.
 * seed inserts four people into shop.people once for the class. Before each test, open connects,
 * expands shop, selects people and presses "Open SQL Tab", then takes the editor from the selected
 * tab. run sets the text, fires Run, waits until the editor is no longer busy, and renders each
 * row as "column=value" pairs joined by spaces.
 */
package t3.eldanex.gui.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.StandInWindowTest;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;

/** The SQL tab, opened from the main window on shop.people held by the MongoDB stand-in. */
class SqlEditorTest extends StandInWindowTest {

  SqlEditor editor;

  @BeforeAll
  static void seed() {
    client.getDatabase("shop").getCollection("people").insertMany(List.of(
        Document.parse("{_id: 1, name: 'Ann', age: 25, city: 'Oslo'}"),
        Document.parse("{_id: 2, name: 'Bob', age: 35, city: 'Rome'}"),
        Document.parse("{_id: 3, name: 'Cid', age: 45, city: 'Oslo'}"),
        Document.parse("{_id: 4, name: 'Dee', age: 55, city: 'Oslo'}")));
  }

  /** Opens the SQL tab as a user does: expands the database, selects people, clicks the toolbar button. */
  @BeforeEach
  void open() {
    openWindow();
    // Replaces info with a connection to this server's port before it is opened.
    info = new ConnectionInfo("test-sql", "127.0.0.1", server.getPort());
    window.getConnectionManager().openConnection(info, false, ConnectionOrigin.CONNECTION_MANAGER);
    Tree tree = find(MainWindow.getShell(), Tree.class, null);
    TreeItem shop = Arrays.stream(tree.getItem(0).getItems()).filter(i -> i.getText().equals("shop")).findFirst().orElseThrow();
    // setExpanded does not fire SWT.Expand, so an Expand event carrying the item is sent by hand
    // first.
    Event expand = new Event();
    expand.item = shop;
    tree.notifyListeners(SWT.Expand, expand);
    shop.setExpanded(true);
    tree.setSelection(Arrays.stream(shop.getItems()).filter(i -> i.getText().equals("people")).findFirst().orElseThrow());
    tree.notifyListeners(SWT.Selection, new Event());
    Arrays.stream(find(MainWindow.getShell(), ToolBar.class, null).getItems()).filter(i -> i.getText().equals("Open SQL Tab"))
        .findFirst().orElseThrow().notifyListeners(SWT.Selection, new Event());
    // The newly opened tab is the selected one, and its control is the editor.
    editor = (SqlEditor) find(MainWindow.getShell(), CTabFolder.class, null).getSelection().getControl();
  }

  /** Runs the SQL as the Run button does and waits for the documents. */
  List<String> run(String sql) {
    editor.sqlText.setText(sql);
    editor.runButton.notifyListeners(SWT.Selection, new Event());
    pumpUntil(display, () -> !editor.isBusy());
    // Pairs follow the table's column order, so a row reads "name=Dee age=55".
    return Arrays.stream(editor.tableView.getTable().getItems())
        .map(item -> Arrays.stream(editor.tableView.getTable().getColumns()).map(c -> c.getText() + "=" + item.getText(
            editor.tableView.getTable().indexOf(c))).collect(Collectors.joining(" ")))
        .collect(Collectors.toList());
  }

  @Test
  void selectAndGroupByShowTheirDocuments() {
    // The tab opens with a query on the selected collection.
    assertEquals("SELECT * FROM people", editor.sqlText.getText());
    // Ages above 30 are Bob 35, Cid 45 and Dee 55; descending order with LIMIT 2 leaves Dee, then
    // Cid.
    assertEquals(List.of("name=Dee age=55", "name=Cid age=45"),
        run("SELECT name, age FROM people WHERE age > 30 ORDER BY age DESC LIMIT 2"));
    // The read-time suffix varies, so it is cut off before the count is compared.
    assertEquals("2 documents", editor.messageLabel.getText().replaceAll(", read in .*", ""));
    // Oslo has three people and Rome one, so HAVING count(*) > 1 keeps only Oslo.
    assertEquals(List.of("city=Oslo n=3"), run("SELECT city, count(*) AS n FROM people GROUP BY city HAVING count(*) > 1"));
  }

  @Test
  void otherStatementsAreRefused() {
    // Ann, 25, is the only person under 30.
    assertEquals(List.of("name=Ann"), run("SELECT name FROM people WHERE age < 30"));
    // what was shown stays
    assertEquals(List.of("name=Ann"), run("INSERT INTO people (name) VALUES ('Zed')"));
    assertEquals("INSERT/REPLACE statements are not supported", editor.messageLabel.getText());
  }
}
