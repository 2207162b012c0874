/*
 * Drives the main window's connection jobs against a server seeded with shop and crm. These are
 * creating a connection in the editor and connecting from the manager, refreshing, disconnecting
 * and reopening from the recent list, naming and enabling actions from the tree selection, and
 * reporting a failed connect. Dialogs are answered by handlers that whenOpen queues before the
 * entry that opens them is clicked. The handlers poll on the UI thread until the dialog exists,
 * then act on it. Every connection saved here has a test- name, and the cleanup after each test
 * removes those names from the registry.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;

/** The connection jobs of the main window against the MongoDB stand-in. */
class ConnectionsTest extends StandInWindowTest {

  @BeforeAll
  static void seed() {
    // Two databases with two and one collections give the tree a known shape: crm then shop, with
    // sorted collections under each.
    client.getDatabase("shop").getCollection("orders").insertOne(new Document("n", 1));
    client.getDatabase("shop").getCollection("customers").insertOne(new Document("n", 1));
    client.getDatabase("crm").getCollection("contacts").insertOne(new Document("n", 1));
  }

  @BeforeEach
  void open() {
    openWindow();
  }

  @AfterEach
  void forgetSavedConnections() {
    ConnectionRegistry registry = ConnectionRegistry.getInstance();
    // Only names starting with test- are removed, so other saved connections survive the cleanup.
    registry.getConnections().stream().filter(c -> c.getName().startsWith("test-")).forEach(registry::remove);
  }

  /** Runs the action on what the supplier gives once it gives something (e.g. an open dialog). */
  static <T> void whenOpen(Display display, Supplier<T> open, Consumer<T> action) {
    // Each attempt is queued with asyncExec. While the supplier gives null, the attempt queues
    // itself again, so polling goes on as long as the display runs events and never stops on its
    // own.
    display.asyncExec(() -> {
      T value = open.get();
      if (value == null) {
        whenOpen(display, open, action);
      } else {
        action.accept(value);
      }
    });
  }

  static MenuItem item(MenuItem[] items, String text) {
    // Matching is on the exact text, mnemonic ampersand included. orElseThrow fails the test when
    // no item matches.
    return Arrays.stream(items).filter(i -> i.getText().equals(text)).findFirst().orElseThrow();
  }

  static List<String> texts(TreeItem[] items) {
    return Arrays.stream(items).map(TreeItem::getText).collect(Collectors.toList());
  }

  ConnectionInfo saved(String name, int port) {
    ConnectionInfo info = new ConnectionInfo(name, "127.0.0.1", port);
    ConnectionRegistry.getInstance().put(info);
    return info;
  }

  @Test
  void createConnectionInEditorAndConnectFromManager() throws IOException {
    // One-element arrays let the lambdas, which run later on the UI thread, hand the dialog and
    // the editor readings back to the test.
    ConnectionManagerDialog[] seen = new ConnectionManagerDialog[1];
    Object[] editorStates = new Object[4];
    whenOpen(display, () -> window.mainController.connectionDialog, dialog -> {
      seen[0] = dialog;
      click(dialog.newButton);
    });
    whenOpen(display, () -> seen[0] == null ? null : seen[0].editor, editor -> {
      editor.nameText.setText("test-created");
      editor.portText.setText("1");
      editor.optionButton.setSelection(true);
      click(editor.optionButton);
      // The read-only flag is read after the option button is clicked. Then name, port and flag
      // are read after Reset. The assertion further down expects true, then an empty name, port
      // 27017 and false, so Reset restores the default port rather than clearing it.
      editorStates[0] = editor.readOnly;
      click(editor.resetButton);
      editorStates[1] = editor.nameText.getText();
      editorStates[2] = editor.portText.getText();
      editorStates[3] = editor.readOnly;
      editor.nameText.setText("test-created");
      editor.hostText.setText("127.0.0.1");
      editor.portText.setText(String.valueOf(server.getPort()));
      press(editor.getShell(), "OK");
    });
    // Connect is pressed only once the editor has closed and the manager has selected
    // test-created, so the click acts on the new connection.
    whenOpen(display, () -> seen[0] != null && seen[0].editor == null && seen[0].selected() != null
        && seen[0].selected().getName().equals("test-created") ? seen[0] : null, dialog -> click(dialog.connectButton));
    // Opening the manager from the File menu starts the whole chain. The assertions below expect
    // the dialog to be gone once this click returns.
    click(item(window.mainController.fileMenu.getItems(), "&Connect..."));

    assertEquals(List.of(true, "", "27017", false), Arrays.asList(editorStates));
    assertNull(window.mainController.connectionDialog);
    assertTrue(Files.readString(MainWindow.dataFolder().resolve("connections.xml")).contains("test-created"));
    TreeItem root = window.objectTree.tree.getItem(0);
    // The root item shows the name followed by host and port in parentheses.
    assertEquals("test-created (127.0.0.1:" + server.getPort() + ")", root.getText());
    window.objectTree.viewer.expandToLevel(3);
    // Databases and collections are listed sorted by name.
    assertEquals(List.of("crm", "shop"), texts(root.getItems()));
    assertEquals(List.of("contacts"), texts(root.getItem(0).getItems()));
    assertEquals(List.of("customers", "orders"), texts(root.getItem(1).getItems()));
  }

  @Test
  void refreshFromManagerCloseAndReopenFromRecentList() throws IOException {
    ConnectionInfo info = saved("test-recent", server.getPort());
    // The connection is opened directly, without the dialog. crm.leads is then added after the
    // tree has loaded, so only the refresh can show it.
    window.getConnectionManager().openConnection(info, true, ConnectionOrigin.CONNECTION_MANAGER);
    window.objectTree.viewer.expandToLevel(3);
    client.getDatabase("crm").getCollection("leads").insertOne(new Document("n", 1));

    whenOpen(display, () -> window.mainController.connectionDialog, dialog -> {
      dialog.viewer.setSelection(new StructuredSelection(info));
      click(dialog.refreshButton);
      press(dialog.getShell(), "Close");
    });
    // The toolbar Connect item opens the manager, whose queued handler refreshes the selected
    // connection and closes it.
    click(window.toolbarController.connectItem);
    TreeItem crm = window.objectTree.tree.getItem(0).getItem(0);
    assertEquals(List.of("contacts", "leads"), texts(crm.getItems()));

    // Disconnect empties the tree and drops the connection from the manager.
    click(window.mainController.disconnectItem);
    assertEquals(0, window.objectTree.tree.getItemCount());
    assertNull(window.getConnectionManager().getConnection(info.getId()));

    // The log is deleted first so the check at the end sees only what this reopen writes.
    Files.deleteIfExists(MainWindow.dataFolder().resolve("usage.log"));
    Event arrow = new Event();
    // For a drop-down tool item, SWT.ARROW in detail marks a press on the arrow. The recent menu
    // is then read from the toolbar controller.
    arrow.detail = SWT.ARROW;
    window.toolbarController.connectItem.notifyListeners(SWT.Selection, arrow);
    click(item(window.toolbarController.recentMenu.getItems(), info.getDisplayName()));
    assertNotNull(window.getConnectionManager().getConnection(info.getId()));
    assertEquals(info.getDisplayName(), window.objectTree.tree.getItem(0).getText());
    // The reopen is logged under its toolbar drop-down origin.
    assertTrue(Files.readString(MainWindow.dataFolder().resolve("usage.log")).contains("OpenedConnectionFromToolbarDropDown"));
  }

  @Test
  void selectionIsNamedAndEnablesConnectionActions() {
    ConnectionInfo info = saved("test-selection", server.getPort());
    window.getConnectionManager().openConnection(info, true, ConnectionOrigin.CONNECTION_MANAGER);
    ObjectTreePanel panel = window.objectTree;
    // Expanding to level 4 goes deep enough that the child node under a collection, and the index
    // beneath it, exist as tree items.
    panel.viewer.expandToLevel(4);
    // Item 1 is shop, because crm sorts first.
    TreeItem shop = panel.tree.getItem(0).getItem(1);

    panel.tree.setSelection(shop.getItems());
    // Tree setSelection fires no selection event, so the click is what makes the window see the
    // change.
    click(panel.tree);
    // Two selected collections give the plural count in the status line and in the Copy item, and
    // they keep Disconnect enabled.
    assertEquals(2, window.getCurrentSelection().collections.size());
    assertEquals("2 Collections selected", window.statusLine.getText());
    assertEquals("Copy Names of 2 Collections", panel.copyItem.getText());
    assertTrue(window.mainController.disconnectItem.getEnabled());

    // The grandchild of the first collection is an index node, named in the singular.
    panel.tree.setSelection(shop.getItem(0).getItem(0));
    click(panel.tree);
    assertEquals("1 Index selected", window.statusLine.getText());

    panel.tree.deselectAll();
    click(panel.tree);
    // With nothing selected, Disconnect and Refresh are off even though the connection is still
    // open.
    assertFalse(window.mainController.disconnectItem.getEnabled());
    assertFalse(window.toolbarController.refreshItem.getEnabled());

    panel.sortCombo.select(1);
    click(panel.sortCombo);
    // The second sort option puts shop before crm, the reverse of the default name order.
    assertEquals(List.of("shop", "crm"), texts(panel.tree.getItem(0).getItems()));
  }

  @Test
  void connectingWithoutServerShowsErrorAndKeepsTree() throws IOException {
    int port;
    // Port 0 asks the OS for a free port, and closing the socket releases it, so nothing listens
    // there when the connect is tried.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    ConnectionInfo info = saved("test-nowhere", port);
    String[] error = new String[1];
    // The failure dialog is found among the window's visible child shells by its title. Its label
    // texts are kept before OK dismisses it.
    whenOpen(display, () -> Arrays.stream(window.shell.getShells())
        .filter(s -> s.isVisible() && "Connection failed".equals(s.getText())).findFirst().orElse(null), shell -> {
          error[0] = texts(shell);
          press(shell, "OK");
        });
    // This handler presses Connect and then Close. The failure handler polls on its own and
    // catches the error dialog whenever it appears.
    whenOpen(display, () -> window.mainController.connectionDialog, dialog -> {
      dialog.viewer.setSelection(new StructuredSelection(info));
      click(dialog.connectButton);
      press(dialog.getShell(), "Close");
    });
    click(item(window.mainController.fileMenu.getItems(), "&Connect..."));

    assertTrue(error[0].contains("Unable to connect to test-nowhere"), error[0]);
    // A failed connect leaves the tree empty and registers no open connection.
    assertEquals(0, window.objectTree.tree.getItemCount());
    assertNull(window.getConnectionManager().getConnection(info.getId()));
  }

  static String texts(Shell shell) {
    StringBuilder text = new StringBuilder();
    // Only Label text is gathered, one per line, from nested composites too. Buttons and other
    // controls add nothing.
    collect(shell, text);
    return text.toString();
  }

  private static void collect(org.eclipse.swt.widgets.Composite parent, StringBuilder text) {
    for (org.eclipse.swt.widgets.Control child : parent.getChildren()) {
      if (child instanceof org.eclipse.swt.widgets.Label label) {
        text.append(label.getText()).append('\n');
      } else if (child instanceof org.eclipse.swt.widgets.Composite composite) {
        collect(composite, text);
      }
    }
  }
}
