package app.eldanex.gui;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;

import t3.tasks.ui.JobType;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.items.ItemRef;
import t3.utils.swt.DisplayProvider;
import t3.utils.tree.TreeItemNode;

/**
 * Builds the main window's toolbar and runs its actions.
 */
public class MainToolbarController {
    final MainWindow appWindow;
    final ToolBar toolBar;
    final ToolItem connectItem;
    final ToolItem refreshItem;
    ToolItem snapshotItem;
    /** The last items' bar, which wraps below the toolbar in a narrow window (GTK's toolbar neither wraps nor overflows). */
    ToolBar moreBar;
    /** The Connect button's drop-down of recent connections, once shown. */
    Menu recentMenu;
    /** The Recent button's drop-down of the collections queried lately, once shown. */
    Menu recentItemsMenu;

    MainToolbarController(MainWindow appWindow, Composite parent) {
        this.appWindow = appWindow;
        Composite bars = new Composite(parent, SWT.NONE);
        bars.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        bars.setLayout(new RowLayout());
        toolBar = new ToolBar(bars, SWT.FLAT | SWT.RIGHT);
        connectItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        connectItem.setText("Connect");
        connectItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            // SWT.ARROW in detail means the drop-down arrow was clicked. A click on the button's
            // body opens the connection dialog.
            if (e.detail == SWT.ARROW) {
                showRecentMenu();
            } else {
                // mainController is read at click time. It is still null while this constructor
                // runs, because MainWindow builds the toolbar before the menu bar.
                new OpenConnectionDialogAction(appWindow.mainController).widgetSelected(e);
            }
        }));
        refreshItem = addItem("Refresh", SelectionListener.widgetSelectedAdapter(e -> appWindow.objectTree.refreshSelection()));
        refreshItem.setEnabled(false);
    }

    /** Adds the editors' buttons, once the menu bar's controller is there, and Exit last. */
    void addEditorItems() {
        addItem("Open Query Tab", new OpenQueryTabAction(appWindow.mainController));
        addItem("Open SQL Tab", SelectionListener.widgetSelectedAdapter(e -> appWindow.openSqlTab()));
        ToolItem convertItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        convertItem.setText("Convert");
        convertItem.addSelectionListener(new ConvertMenuAction(convertItem, toolBar));
        addItem("History", new ShowHistoryViewAction(appWindow.mainController));
        addItem("Import", new ImportSelectionListener(this));
        addItem("Export", new ExportSelectionListener(this));
        addItem("Settings", new ShowSettingsListener(this));
        addItem("Save", new SaveSelectionListener(this));
        addItem("Clear", new ClearSelectionListener(this));
        addItem("Open View", new OpenViewListener(this));
        addItem("Select Owner", new OwnerSelectionListener(this));
        snapshotItem = addItem("Snapshot", new SnapshotSelectionListener(this));
        // Snapshot starts disabled.
        snapshotItem.setEnabled(false);
        addItem("Reschema", new SchemaSelectionListener(this));
        // From here on addItem puts buttons on moreBar, not toolBar. Quick Actions, Recent and
        // Exit therefore land on the second bar.
        moreBar = new ToolBar(toolBar.getParent(), SWT.FLAT | SWT.RIGHT);
        addItem("Quick Actions", new AppWindowSelectionListener(this));
        ToolItem recentItem = new ToolItem(moreBar, SWT.DROP_DOWN);
        recentItem.setText("Recent");
        recentItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> showRecentItems(recentItem)));
        // The focus listener goes on the editors' tab folder, so editorTabs must exist by now.
        appWindow.editorTabs.addFocusListener(new FocusGainedListener(this));
        addItem("Exit", new ExitSelectionListener(this));
    }

    ToolItem addItem(String text, SelectionListener listener) {
        // Buttons go on moreBar once it exists, and on toolBar before that.
        ToolItem item = new ToolItem(moreBar == null ? toolBar : moreBar, SWT.PUSH);
        item.setText(text);
        item.addSelectionListener(listener);
        return item;
    }

    /** Shows the recently opened connections under the Connect button. */
    void showRecentMenu() {
        // Each showing rebuilds the menu, and the previous native menu is disposed so it is not
        // left behind.
        if (recentMenu != null) {
            recentMenu.dispose();
        }
        recentMenu = new Menu(toolBar.getShell(), SWT.POP_UP);
        List<ConnectionInfo> recent = ConnectionRegistry.getInstance().getRecent(10);
        for (ConnectionInfo info : recent) {
            MenuItem item = new MenuItem(recentMenu, SWT.PUSH);
            item.setText(info.getDisplayName());
            item.addSelectionListener(new RecentConnectionAction(info));
        }
        // With no recent connection, a disabled placeholder keeps the menu from opening empty.
        if (recent.isEmpty()) {
            MenuItem item = new MenuItem(recentMenu, SWT.PUSH);
            item.setText("No recent connections");
            item.setEnabled(false);
        }
        DisplayProvider.showBelow(connectItem, recentMenu);
    }

    /** Shows the collections queried lately (from the history) under the Recent button. */
    void showRecentItems(ToolItem recentItem) {
        if (recentItemsMenu != null) {
            recentItemsMenu.dispose();
        }
        recentItemsMenu = new Menu(toolBar.getShell(), SWT.POP_UP);
        Set<String> seen = new HashSet<>();
        // The history is kept oldest first, so walking it backwards lists the latest query of each
        // collection first and skips its older repeats.
        for (int i = appWindow.history.size() - 1; i >= 0; i--) {
            Map<String, Object> query = appWindow.history.get(i).getProperties();
            // Each history entry must carry its connection id as UUID text. UUID.fromString throws
            // on a malformed id, which stops building the whole menu.
            Connection connection = appWindow.getConnectionManager().getConnection(UUID.fromString((String) query.get("connection")));
            String database = (String) query.get("database");
            String collection = (String) query.get("collection");
            // The key includes the connection id, so the same database.collection on two
            // connections is listed twice, for example "id/shop.orders". Entries whose connection
            // is not open (null) are left out.
            if (connection != null && seen.add(query.get("connection") + "/" + database + "." + collection)) {
                MenuItem item = new MenuItem(recentItemsMenu, SWT.PUSH);
                item.setText(database + "." + collection);
                item.addSelectionListener(new AppWindowItemListener(this, new ItemRef(item.getText(),
                        new TreeItemNode(TreeItemNode.Type.COLLECTION, connection, collection, database, collection))));
            }
        }
        // seen only holds listed entries, so an empty set means the menu has no items.
        if (seen.isEmpty()) {
            MenuItem item = new MenuItem(recentItemsMenu, SWT.PUSH);
            item.setText("No recent collections");
            item.setEnabled(false);
        }
        DisplayProvider.showBelow(recentItem, recentItemsMenu);
    }

    /** Saves the active editor's work: a query tab's query, under a name asked for. */
    void save() {
        ScreenPanel panel = appWindow.activeQueryTab();
        if (panel == null) {
            appWindow.setStatus("Open a query tab to save its query");
            return;
        }
        panel.saveQuery();
    }

    /** Clears the active query tab's query. */
    void clear() {
        ScreenPanel panel = appWindow.activeQueryTab();
        if (panel != null) {
            // Only filter, sort and projection are cleared; the query is not run again.
            panel.filterText.setText("");
            panel.sortText.setText("");
            panel.projectionText.setText("");
        }
    }

    /** Opens a query tab on each view selected in the object tree. */
    void openView() {
        TreeItemSelection selection = appWindow.getCurrentSelection();
        // There is no return here. With no view selected, the loop below does nothing and the
        // status stays.
        if (selection.views.isEmpty()) {
            appWindow.setStatus("Select a view to open");
        }
        for (Object view : selection.views) {
            appWindow.openQueryTab((TreeItemNode) view);
        }
    }

    /** Selects, in the object tree, the owner of the selected item: a collection's database, a database's connection. */
    void onOwnerSelected() {
        ObjectTreePanel objectTree = appWindow.objectTree;
        // Only the first selected item counts. A disposed item is ignored.
        if (objectTree.selectedItems.length == 0 || objectTree.selectedItems[0].isDisposed()) {
            return;
        }
        TreeItem owner = objectTree.selectedItems[0].getParentItem();
        // This climbs past parents whose data is not a TreeItemNode until one is found, or until
        // the tree's top is reached.
        while (owner != null && !(owner.getData() instanceof TreeItemNode)) {
            owner = owner.getParentItem();
        }
        if (owner != null) {
            objectTree.tree.setSelection(owner);
            // In SWT, setSelection fires no Selection event, so one is sent by hand to let the
            // tree's listeners update.
            objectTree.tree.notifyListeners(SWT.Selection, new Event());
        }
    }

    /** Gives the focus to the editor in front. */
    void activateEditor() {
        CTabItem item = appWindow.editorTabs.getSelection();
        // A ScreenPanel chooses its own focus target; any other editor control gets the focus
        // directly.
        if (item != null && item.getControl() instanceof ScreenPanel panel) {
            panel.focus();
        } else if (item != null && item.getControl() != null) {
            item.getControl().setFocus();
        }
    }

    /** Opens the JSON import tab for the collection selected in the object tree. */
    void importData() {
        appWindow.startJob(JobType.JSON_IMPORT);
    }

    /** Opens the export editor on the collections selected in the object tree. */
    void export() {
        ExportDialog.open(appWindow);
    }

    /** Closes the main window, which asks for confirmation first. */
    void exit() {
        // close() sends the shell's close event instead of disposing it, so the shell listeners
        // run and can still stop the close.
        appWindow.shell.close();
    }

    /** The open connections. */
    public List<Connection> getConnections() {
        return appWindow.getConnectionManager().getConnections();
    }
}
