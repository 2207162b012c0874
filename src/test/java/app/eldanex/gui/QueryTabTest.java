/*
 * Each test reseeds shop.people with 60 documents, opens a main window connected to the test
 * server, opens a query tab from the object tree and waits for its table view to finish loading.
 * The tests then check paging, filtering, editing, column layout, timer refresh and tab
 * navigation. Clicks and key presses are simulated by firing SWT events straight at the widgets.
 * After each action the display is pumped until the view is no longer busy, so results loaded off
 * the UI thread are in the table before any assertion reads it.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoCollection;

import app.utils.document.Documents;
import t3.eldanex.gui.sql.SqlEditor;
import t3.utils.docsview.DocsTableView;
import t3.utils.gui.TabId;
import t3.utils.widgets.TitleLabel;

/** The query tab against the MongoDB stand-in holding shop.people (60 documents) and shop.orders. */
class QueryTabTest extends StandInWindowTest {

  /**
   * Set once per class in seed and shared by every test, both to reset the data and to read the
   * database directly in assertions.
   */
  static MongoCollection<Document> people;

  @BeforeAll
  static void seed() {
    people = client.getDatabase("shop").getCollection("people");
    // Inserting one document creates the orders collection, so the tree can list it next to people
    // for the tests that open or select it.
    client.getDatabase("shop").getCollection("orders").insertOne(new Document("n", 1));
  }

  @BeforeEach
  void open() {
    // Dropping and reinserting restores exactly 60 documents before each test, because the edit
    // test renames _id 2 and the timer test adds _id 61.
    people.drop();
    List<Document> docs = new ArrayList<>();
    for (int i = 1; i <= 60; i++) {
      // Ages cycle through 20 + i % 40: i 1 to 39 give 21 to 59, i 40 gives 20, and i 41 to 60
      // give 21 to 40.
      docs.add(new Document("_id", i).append("name", "person " + i).append("age", 20 + i % 40));
    }
    people.insertMany(docs);
    // The window opens only after seeding, so the first query of a tab sees all 60 documents.
    openWindow("test-query");
  }

  /** Selects the collection in the tree, as a click does. */
  void selectInTree(String collection) {
    // The first root item is the connection and its first child is taken as the shop database
    // node.
    TreeItem shop = window.objectTree.tree.getItem(0).getItem(0);
    TreeItem item = Arrays.stream(shop.getItems()).filter(i -> i.getText().equals(collection)).findFirst().orElseThrow();
    window.objectTree.tree.setSelection(item);
    // Setting the selection in code sends no SWT event, so the Selection event a click would
    // produce is fired by hand.
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
  }

  /** Opens a query tab by double-click in the tree and waits for its first page. */
  ScreenPanel openTab(String collection) {
    selectInTree(collection);
    // DefaultSelection is the event SWT sends for a double-click, and it opens the tab that
    // becomes the folder's selection.
    window.objectTree.tree.notifyListeners(SWT.DefaultSelection, new Event());
    ScreenPanel panel = (ScreenPanel) window.editorTabs.getSelection().getControl();
    // The first page loads in the background, so the tab is only handed back once its view is
    // idle.
    waitIdle(panel.tableView);
    return panel;
  }

  void waitIdle(DocsTableView view) {
    // The 15-second bound comes from the base class; the loop after it drains events still queued,
    // such as table updates posted by the finishing job, until readAndDispatch reports an empty
    // queue.
    pumpUntil(display, () -> !view.isBusy());
    while (display.readAndDispatch()) {
      // run what is posted
    }
  }

  static List<String> column(DocsTableView view, int index) {
    // Returns the cell texts at the column index for every row, in row order.
    return Arrays.stream(view.getTable().getItems()).map(i -> i.getText(index)).collect(Collectors.toList());
  }

  static void mouseUp(Control control, int x, int y) {
    Event up = new Event();
    // Button 1 marks a left click, and x and y are relative to the control that receives the
    // event.
    up.button = 1;
    up.x = x;
    up.y = y;
    control.notifyListeners(SWT.MouseUp, up);
  }

  /** The texts the header shows, left to right. */
  static String breadcrumb(Composite composite) {
    // Children are walked in order. A visible Label or TitleLabel contributes its text; a hidden
    // one is skipped. Other composites are recursed whatever their visibility, and their joined
    // text counts as one piece, so empty nested results drop out before the join.
    List<String> texts = new ArrayList<>();
    for (Control child : composite.getChildren()) {
      // A TitleLabel is read only through its own text and is kept out of recursion, so its inner
      // parts are not read a second time.
      String text = child instanceof Label l ? l.getText() : child instanceof TitleLabel t ? t.getText() : "";
      if (!text.isEmpty() && child.getVisible()) {
        texts.add(text);
      } else if (child instanceof Composite c && !(child instanceof TitleLabel)) {
        texts.add(breadcrumb(c));
      }
    }
    return texts.stream().filter(t -> !t.isEmpty()).collect(Collectors.joining(" > "));
  }

  @Test
  void openFromTreeAndToolbarShowsHeaderPinsClosesAndCollapses() {
    ScreenPanel first = openTab("people");
    assertEquals("people", first.tabItem.getText().trim());
    // With the default page size of 25, the pager text reads 1 - 25 of 60 for the first page.
    assertTrue(breadcrumb(first.tableView).contains("1 - 25 of 60"), breadcrumb(first.tableView));
    assertEquals("test-query > 127.0.0.1:" + server.getPort() + " > shop > people > Untitled", breadcrumb(first.header));
    first.filterText.setText("{\"age\": 30}");
    // Editing the filter marks the panel dirty, and the header's title then gets an asterisk.
    assertTrue(first.isDirty());
    assertEquals("Untitled*", find(first.header, TitleLabel.class, null).getText());

    selectInTree("orders");
    // The toolbar entry opens a tab for the collection currently selected in the tree, here
    // orders.
    Arrays.stream(window.toolbarController.toolBar.getItems()).filter(i -> i.getText().equals("Open Query Tab"))
        .findFirst().orElseThrow().notifyListeners(SWT.Selection, new Event());
    assertEquals(2, window.editorTabs.getItemCount());
    ScreenPanel second = (ScreenPanel) window.editorTabs.getSelection().getControl();
    assertEquals("orders", second.collectionName);

    // the pin icon sits left of the close button, as the renderer draws it
    Rectangle bounds = first.tabItem.getBounds();
    // From the tab's right edge the x steps back 16, 16 and 6 pixels and then 4 in, so a tab at x
    // 0 and width 120 is clicked at x 86, halfway down the tab.
    mouseUp(window.editorTabs, bounds.x + bounds.width - 16 - 16 - 6 + 4, bounds.y + bounds.height / 2);
    assertTrue(window.editorTabs.isPinned(first.tabItem));
    // A pinned tab hides its close button, while the unpinned one keeps it.
    assertFalse(first.tabItem.getShowClose());
    assertTrue(second.tabItem.getShowClose());
    // Disposing the tab item disposes its panel with it, leaving one tab.
    second.tabItem.dispose();
    assertTrue(second.isDisposed());
    assertEquals(1, window.editorTabs.getItemCount());

    int[] weights = first.sash.getWeights();
    Rectangle folder = first.resultsFolder.getBounds();
    // The click lands 28 pixels left of the folder's right edge, in the middle of the tab row; the
    // first click must shrink the results part below a third of its weight and the second must
    // restore its exact weight.
    int iconX = folder.x + folder.width - 30 + 2;
    int iconY = folder.y + first.resultsFolder.getTabHeight() / 2;
    mouseUp(first.resultsFolder, iconX, iconY);
    assertTrue(first.sash.getWeights()[1] < weights[1] / 3, Arrays.toString(first.sash.getWeights()));
    mouseUp(first.resultsFolder, iconX, iconY);
    assertEquals(weights[1], first.sash.getWeights()[1]);
  }

  @Test
  void runQueryPagesWithPageSizesFiltersSortsAndProjects() {
    ScreenPanel panel = openTab("people");
    DocsTableView view = panel.tableView;
    Button next = find(view, Button.class, ">");
    // Two clicks move from page index 0 to index 2; page indexes count from zero.
    click(next);
    waitIdle(view);
    click(next);
    waitIdle(view);
    assertEquals(2, view.getPageIndex());
    // With 25 rows per page, page index 2 holds documents 51 to 60, which is 10 rows, and next is
    // then disabled.
    assertEquals(10, view.getTable().getItemCount());
    assertEquals("51", column(view, 0).get(0));
    assertFalse(next.getEnabled());
    click(find(view, Button.class, "|<"));
    waitIdle(view);
    assertEquals("1", column(view, 0).get(0));

    Combo pageSize = find(view, Combo.class, null);
    // The entry is chosen by its text, and since select sends no event, click fires the Selection
    // that applies the new size.
    pageSize.select(Arrays.asList(pageSize.getItems()).indexOf("10"));
    click(pageSize);
    waitIdle(view);
    click(find(view, Button.class, ">|"));
    waitIdle(view);
    // At 10 rows per page, 60 documents make 6 pages, so the last index is 5 and starts at _id 51.
    assertEquals(5, view.getPageIndex());
    assertEquals("51", column(view, 0).get(0));

    panel.filterText.setText("{\"age\": {\"$gt\": 55}}");
    panel.sortText.setText("{\"_id\": -1}");
    panel.projectionText.setText("{\"age\": 1}");
    click(panel.runButton);
    waitIdle(view);
    // Only _id 36 to 39 have ages 56 to 59, above 55, so the total is 4, and the descending sort
    // on _id lists them as 39, 38, 37, 36.
    assertEquals(4, view.getTotalCount());
    assertEquals(List.of("39", "38", "37", "36"), column(view, 0));
    // The projection names only age, yet _id still shows, as MongoDB includes _id unless it is
    // excluded.
    assertEquals(List.of("_id", "age"), Arrays.stream(view.getTable().getColumns()).map(TableColumn::getText).toList());
  }

  @Test
  void badFilterShowsErrorAndKeepsResult() {
    ScreenPanel panel = openTab("people");
    DocsTableView view = panel.tableView;
    panel.filterText.setText("{\"age\": ");
    // DefaultSelection on a Text is the Enter key, which runs the query with the unfinished
    // filter.
    panel.filterText.notifyListeners(SWT.DefaultSelection, new Event());
    // Checked before waiting, while the query runs, the tab text starts with padding spaces.
    assertTrue(panel.tabItem.getText().startsWith("       "), "room for the busy spinner");
    waitIdle(view);
    assertEquals("people", panel.tabItem.getText().trim());
    assertTrue(view.getStatusText().startsWith("Query failed: "), view.getStatusText());
    // After the parse error, the previous page of 25 rows and the total of 60 are still shown.
    assertEquals(25, view.getTable().getItemCount());
    assertEquals(60, view.getTotalCount());
  }

  @Test
  void editValueReportsAndShowsItAfterRefresh() {
    ScreenPanel panel = openTab("people");
    DocsTableView view = panel.tableView;
    // The second row is the document with _id 2, and column 1 is name.
    Documents second = view.getDocuments().get(1);
    view.getViewer().editElement(second, 1);
    // editElement places a Text editor inside the table, which the search finds as the table's
    // first Text.
    Text editor = find(view.getTable(), Text.class, null);
    assertNotNull(editor);
    editor.setText("Alice");
    // Enter commits the edit, which updates the database.
    editor.notifyListeners(SWT.DefaultSelection, new Event());
    // The wait for the status text comes first, then the wait for an idle view, so the table is
    // read only once the view is no longer busy.
    pumpUntil(display, () -> view.getStatusText().startsWith("Value updated"));
    waitIdle(view);
    assertEquals("Value updated for name in 1 document.", view.getStatusText());
    assertEquals("Alice", column(view, 1).get(1));
    // The new name is also read straight from the database, not only from the table.
    assertEquals("Alice", people.find(new Document("_id", 2)).first().getString("name"));
  }

  @Test
  void columnLayoutIsSavedAndRestored() {
    ScreenPanel panel = openTab("people");
    Table table = panel.tableView.getTable();
    table.getColumn(1).setWidth(222);
    // The order 1, 0, 2 shows name first, then _id, then age.
    table.setColumnOrder(new int[] {1, 0, 2});
    // hide "_id", now second, through the header's context menu
    Event menu = new Event();
    // 222 + 5 lands just right of the 222-pixel name column, inside the _id header, at half the
    // header height. The point is converted to display coordinates because a MenuDetect event
    // carries those.
    Point header = table.toDisplay(222 + 5, table.getClientArea().y + table.getHeaderHeight() / 2);
    menu.x = header.x;
    menu.y = header.y;
    table.notifyListeners(SWT.MenuDetect, menu);
    MenuItem hide = Arrays.stream(table.getMenu().getItems()).filter(i -> "Hide column".equals(i.getText())).findFirst().orElseThrow();
    click(hide);
    // Closing the tab is followed by reopening it, and the layout must then come back as it was.
    panel.tabItem.dispose();

    ScreenPanel again = openTab("people");
    TableColumn[] columns = again.tableView.getTable().getColumns();
    int[] order = again.tableView.getTable().getColumnOrder();
    // Column texts are listed in display order through the column order, so the list shows what a
    // user sees left to right.
    List<String> shown = Arrays.stream(order).mapToObj(i -> columns[i].getText()).toList();
    assertEquals(List.of("name", "age"), shown);
    assertEquals(222, Arrays.stream(columns).filter(c -> c.getText().equals("name")).findFirst().orElseThrow().getWidth());
  }

  @Test
  void timerRefreshReachesUiThreadAndResultsTabKeepsFocus() throws InterruptedException {
    ScreenPanel panel = openTab("people");
    // The 61st document goes straight into the database, where the open tab has not yet seen it.
    people.insertOne(new Document("_id", 61).append("name", "late"));
    // The task runs on a thread of its own, away from the UI thread. join makes sure it has
    // finished before the display is pumped to let its update reach the table.
    Thread timer = new Thread(new RefreshTimerTask(panel)::run);
    timer.start();
    timer.join();
    pumpUntil(display, () -> panel.tableView.getTotalCount() == 61);
    assertEquals(61, panel.tableView.getTotalCount());

    // Focus entering the results table makes the results tab the panel's active tab.
    panel.tableView.getTable().notifyListeners(SWT.FocusIn, new Event());
    assertEquals(TabId.RESULTS_TAB, panel.activeTab);
    panel.setSize(600, 500);
    panel.notifyListeners(SWT.Resize, new Event());
    // After a resize to 600 the sash should be 600 minus 5 on each side, which is 590, within a
    // tolerance of 10.
    assertEquals(600 - 2 * 5, panel.sash.getBounds().width, 10);
  }

  @Test
  void goToOpenTabBringsTheCollectionsEditorToFront() {
    ScreenPanel peopleTab = openTab("people");
    ScreenPanel ordersTab = openTab("orders");
    // The tab opened last is the selected one, until the menu command moves the selection.
    assertSame(ordersTab.tabItem, window.editorTabs.getSelection());
    selectInTree("people");
    MenuItem query = Arrays.stream(window.shell.getMenuBar().getItems()).filter(i -> i.getText().equals("&Query")).findFirst().orElseThrow();
    MenuItem goTo = Arrays.stream(query.getMenu().getItems()).filter(i -> i.getText().equals("&Go to Open Tab")).findFirst().orElseThrow();
    click(goTo);
    assertSame(peopleTab.tabItem, window.editorTabs.getSelection());
    // getEditor returns the panel for its key only when asked for its own type, and null for
    // another editor type.
    assertSame(peopleTab, window.getEditor(peopleTab.editorKey, ScreenPanel.class));
    assertNull(window.getEditor(peopleTab.editorKey, SqlEditor.class));
  }
}
