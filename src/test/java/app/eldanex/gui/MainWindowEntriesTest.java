/*
 * Drives main-window entries against store.items, a collection in the system database local, and
 * the window's own panels. These are the toolbar's Save and Clear on a query tab, the Collection
 * menu's insert, update and remove dialogs, Snapshot, Select Owner, Quick Actions, the drop
 * panel's drag feedback and file hand-off, and two Help menu entries. Each test starts from a
 * reseeded items collection selected in the tree. Dialogs are answered by handlers registered with
 * onShell before the entry that opens them is clicked.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Stream;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoCollection;

import t3.utils.export.jsonimport.JsonImportView;

/** The main window's toolbar entries, Collection menu, quick actions, drop panel and Help menu. */
class MainWindowEntriesTest extends StandInWindowTest {

  MongoCollection<Document> items;

  @BeforeEach
  void open() {
    items = client.getDatabase("store").getCollection("items");
    // Dropping first resets items to the single pen document, since tests here insert and remove
    // documents.
    items.drop();
    items.insertOne(new Document("_id", 1).append("name", "pen"));
    // local.notes gives the entries a collection in a system database, which they must refuse.
    client.getDatabase("local").getCollection("notes").insertOne(new Document());
    openWindow("test-entries");
    TreeItem store = database("store");
    window.objectTree.tree.setSelection(store.getItem(0));
    // The Selection event makes the window take the tree selection, since setSelection alone fires
    // none.
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
  }

  /** The connection's tree item of the database. */
  TreeItem database(String name) {
    return Arrays.stream(window.objectTree.tree.getItem(0).getItems())
        .filter(i -> i.getText().equals(name)).findFirst().orElseThrow();
  }

  void toolbar(String text) {
    // An entry may sit on the main toolbar or on moreBar, so both are searched.
    click(Stream.concat(Arrays.stream(window.toolbarController.toolBar.getItems()), Arrays.stream(window.toolbarController.moreBar.getItems()))
        .filter(i -> i.getText().equals(text)).findFirst().orElseThrow());
  }

  /**
   * Fills the Text fields that share a parent with the first Text, one given text each in order,
   * then presses the default button. Fields past the given texts keep what they had.
   */
  static void ok(Shell dialog, String... texts) {
    for (int i = 0; i < texts.length; i++) {
      ((Text) Arrays.stream(find(dialog, Text.class, null).getParent().getChildren())
          .filter(c -> c instanceof Text).toArray()[i]).setText(texts[i]);
    }
    click(dialog.getDefaultButton());
  }

  MenuItem collectionItem(String text) {
    // Items are matched by text prefix, so mnemonic ampersands must be included. The result is
    // null when nothing matches, which the Query Profiler check relies on.
    return Arrays.stream(window.mainController.collectionMenus.insertDocumentItem.getParent().getItems())
        .filter(i -> i.getText().startsWith(text)).findFirst().orElse(null);
  }

  @Test
  void toolbarSavesAndClearsTheQueryOfTheTabInFront() {
    window.openQueryTab();
    ScreenPanel panel = window.activeQueryTab();
    panel.filterText.setText("{\"name\": \"pen\"}");
    // The single field names the file pens.json in the queries folder, and saving clears the tab's
    // dirty flag.
    onShell(display, "Save Query", dialog -> ok(dialog, "pens"));
    toolbar("Save");
    assertTrue(Files.exists(ScreenPanel.queriesFolder().resolve("pens.json")));
    assertFalse(panel.isDirty());
    toolbar("Clear");
    assertEquals("", panel.filterText.getText());
  }

  @Test
  void collectionMenuInsertsUpdatesAndRemovesDocuments() {
    window.openQueryTab();
    assertTrue(collectionItem("&Insert").isEnabled() && collectionItem("&Remove").isEnabled());
    assertEquals(null, collectionItem("Query Profiler"));
    String[] error = new String[1];
    // The first OK, with a truncated document, leaves the dialog open and shows the error in the
    // label that is child 2 of the fields' parent. The second OK, with valid JSON, inserts _id 2.
    onShell(display, "Insert Document", dialog -> {
      ok(dialog, "{name: ");
      error[0] = ((Label) find(dialog, Text.class, null).getParent().getChildren()[2]).getText();
      ok(dialog, "{\"_id\": 2, \"name\": \"ink\"}");
    });
    click(collectionItem("&Insert"));
    assertTrue(error[0].startsWith("Not a JSON document"), error[0]);
    assertEquals(2, items.countDocuments());
    onShell(display, "Update Documents", dialog -> ok(dialog, "{\"_id\": 2}", "{\"$set\": {\"name\": \"ink2\"}}"));
    click(collectionItem("&Update"));
    assertEquals("ink2", items.find(new Document("_id", 2)).first().getString("name"));
    onShell(display, "Remove Documents", dialog -> ok(dialog, "{\"_id\": 1}"));
    click(collectionItem("&Remove"));
    assertEquals(1, items.countDocuments());
    ScreenPanel panel = window.activeQueryTab();
    // The open query tab reloads after the removal, so the wait is for it to stop being busy with
    // one row left.
    pumpUntil(display, () -> !panel.tableView.isBusy() && panel.tableView.getTable().getItemCount() == 1);
    assertEquals(1, panel.tableView.getTable().getItemCount());
    // the server's own databases take no document changes
    TreeItem local = database("local");
    window.objectTree.tree.setSelection(local.getItem(0));
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    // For local.notes, Insert, the Take menu item and the Snapshot tool item are all disabled.
    assertFalse(collectionItem("&Insert").isEnabled());
    assertFalse(collectionItem("Take").isEnabled() || window.toolbarController.snapshotItem.getEnabled(), "no snapshot where no insert");
  }

  @Test
  void snapshotOwnerAndQuickActionsActOnTheWindow() {
    // Snapshot copies the selected collection into a new one whose name starts with
    // items_snapshot_, and the status line names it.
    toolbar("Snapshot");
    assertTrue(client.getDatabase("store").listCollectionNames().into(new java.util.ArrayList<>()).stream()
        .anyMatch(n -> n.startsWith("items_snapshot_")));
    assertTrue(window.statusLine.getText().startsWith("Snapshot of items taken as items_snapshot_"));
    // a system database's collection selected beside it is not copied, and the status says why
    TreeItem local = database("local");
    TreeItem itemsNode = window.objectTree.tree.getSelection()[0];
    window.objectTree.tree.setSelection(new TreeItem[] {itemsNode, local.getItem(0)});
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    toolbar("Snapshot");
    assertFalse(client.getDatabase("local").listCollectionNames().into(new java.util.ArrayList<>()).stream()
        .anyMatch(n -> n.startsWith("notes_snapshot_")));
    // Mixed with items in the selection, notes gets no copy, and the status gives the
    // system-database reason.
    assertTrue(window.statusLine.getText().contains("No snapshot of notes taken: local is a system database"),
        window.statusLine.getText());
    window.objectTree.tree.setSelection(itemsNode);
    window.objectTree.tree.notifyListeners(SWT.Selection, new Event());
    toolbar("Select Owner");
    // Select Owner moves the tree selection from the collection up to its database.
    assertEquals("store", window.objectTree.tree.getSelection()[0].getText());
    toolbar("Quick Actions");
    QuickActionsWindow host = window.quickActions;
    // Typing hist makes History the current action. Open runs it, disposes the window and brings
    // the history view to the front tab.
    host.filter.setText("hist");
    assertEquals("History", host.actionList.getCurrentAction().name());
    click(find(host.shell, org.eclipse.swt.widgets.Button.class, "Open"));
    assertTrue(host.shell.isDisposed());
    assertTrue(window.editorTabs.getSelection().getControl() instanceof HistoryView);
  }

  @Test
  void dropPanelHighlightsWhileDraggedAndHandsTheFilesOn() throws Exception {
    DropPanel panel = window.dropPanel;
    DropTarget target = (DropTarget) panel.getData(DND.DROP_TARGET_KEY);
    Color before = panel.getBackground();
    // DNDEvent is package-private in SWT, so it is built through reflection to give the drop
    // target the event type it expects.
    Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
    dndEvent.setAccessible(true);
    target.notifyListeners(DND.DragEnter, (Event) dndEvent.newInstance());
    assertTrue(panel.dragActive);
    assertNotEquals(before, panel.getBackground());
    target.notifyListeners(DND.DragLeave, (Event) dndEvent.newInstance());
    assertFalse(panel.dragActive);
    assertEquals(before, panel.getBackground());
    Event drop = (Event) dndEvent.newInstance();
    // Dropping a file path opens a JSON import view whose first unit uses that file.
    drop.data = new String[] { "/tmp/items.json" };
    target.notifyListeners(DND.Drop, drop);
    JsonImportView view = (JsonImportView) window.editorTabs.getSelection().getControl();
    assertEquals("/tmp/items.json", view.buildJob().getImportUnits().get(0).getFile());
  }

  @Test
  void whatsNewClosesItsTutorialAndSendsLinksOut() {
    click(Arrays.stream(window.mainController.menuBar.getItems()).filter(i -> i.getText().equals("&Help"))
        .findFirst().orElseThrow().getMenu().getItem(0));
    WhatsNewPage page = window.whatsNew;
    assertEquals("What's New", window.editorTabs.getSelection().getText());
    WhatsNewLocationListener listener = new WhatsNewLocationListener(page);
    LocationEvent event = new LocationEvent(page.browser);
    // The tutorial-close location sets tutorial.closed to true in the page's store and cancels
    // navigation by clearing doit. The external address below leaves doit true.
    event.location = "three://tutorial/close";
    event.doit = true;
    listener.changing(event);
    assertTrue("true".equals(page.store.getString("tutorial.closed")) && !event.doit);
    event.location = "https://vendor.example/videos/intro";
    listener.changing(event);
    assertTrue(event.doit);
  }

  @Test
  void aboutWebsiteLinkClosesTheDialog() {
    boolean[] closed = new boolean[1];
    onShell(display, "About", dialog -> {
      // The second child beside the first Label gets a MouseDown. The handler then records whether
      // that disposed the dialog.
      find(dialog, Label.class, null).getParent().getChildren()[1].notifyListeners(SWT.MouseDown, new Event());
      closed[0] = dialog.isDisposed();
    });
    click(Arrays.stream(window.mainController.menuBar.getItems()).filter(i -> i.getText().equals("&Help"))
        .findFirst().orElseThrow().getMenu().getItem(1));
    assertTrue(closed[0]);
  }
}
