/*
 * Builds a sort combo, a multi-select tree and a wrapping details label in one column, and keeps
 * the tree in step with the connection manager: an opened connection adds a root node and a closed
 * one removes it. Children are read through load the first time the viewer asks for them and are
 * cached on the node until refresh clears them. Each change that may alter the selection ends by
 * firing a Selection event at the tree. This makes the listener given this panel run as if the
 * user had selected. The update methods and helpers then read the selection from selectedItems.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

import com.mongodb.MongoException;
import com.mongodb.client.MongoDatabase;

import t3.utils.ThrowableMessages;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionManager;
import t3.utils.swt.DisplayProvider;
import t3.utils.tree.TreeItemNode;
import t3.utils.tree.TreeItemNode.Type;

/**
 * The object tree of the main window: the open connections with their databases, collections
 * (views and system collections in folders of their own) and indexes, read from the server when a
 * level is first shown.
 */
class ObjectTreePanel implements ConnectionManager.Listener {
    final MainWindow appWindow;
    final Composite composite;
    final Combo sortCombo;
    final Tree tree;
    final ObjectTreeViewer viewer;
    final Label details;
    final MenuItem refreshItem;
    final MenuItem disconnectItem;
    final MenuItem copyItem;
    final MenuItem analyzeItem;
    /**
     * The viewer's input; getElements returns this list directly, so a change to it shows only
     * after viewer.refresh.
     */
    final List<TreeItemNode> roots = new ArrayList<>();
    /**
     * Starts empty so that the helpers and the first updateMenus call in the constructor see no
     * selection rather than null.
     */
    TreeItem[] selectedItems = new TreeItem[0];

    ObjectTreePanel(MainWindow appWindow, Composite parent) {
        this.appWindow = appWindow;
        composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        sortCombo = new Combo(composite, SWT.READ_ONLY);
        for (SortOrder order : SortOrder.values()) {
            sortCombo.add(order.toString());
        }
        // Selecting index 0 keeps the combo from starting blank; each later choice is mapped back
        // through SortOrder.fromString.
        sortCombo.select(0);
        tree = new Tree(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        viewer = new ObjectTreeViewer(tree);
        viewer.setContentProvider(new ContentProvider());
        viewer.setLabelProvider(new LabelProvider());
        // Both providers are set before the input because the viewer asks the content provider for
        // the top-level elements when the input is set.
        viewer.setInput(roots);
        sortCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> viewer.setSortOrder(SortOrder.fromString(sortCombo.getText()))));
        tree.addSelectionListener(new TreeSelectionListener(this));
        // double-click opens a query tab on the selected collection
        tree.addListener(SWT.DefaultSelection, e -> appWindow.openQueryTab());
        details = new Label(composite, SWT.WRAP);
        details.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        // One context menu for the whole tree; updateMenus enables and relabels its items for the
        // current selection instead of rebuilding them.
        Menu menu = new Menu(tree);
        refreshItem = new MenuItem(menu, SWT.PUSH);
        refreshItem.setText("Refresh");
        refreshItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> refreshSelection()));
        disconnectItem = new MenuItem(menu, SWT.PUSH);
        disconnectItem.setText("Disconnect");
        disconnectItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> closeSelection()));
        // copyItem gets its text only from updateMenus, which the constructor calls at its end.
        copyItem = new MenuItem(menu, SWT.PUSH);
        copyItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> copyNames()));
        analyzeItem = new MenuItem(menu, SWT.PUSH);
        analyzeItem.setText("Analyze Schema...");
        analyzeItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> SchemaAnalysisDialog.open(appWindow)));
        tree.setMenu(menu);

        appWindow.getConnectionManager().addListener(this);
        // Unregistering on dispose stops the manager from calling connectionOpened or
        // connectionClosed on disposed widgets.
        tree.addDisposeListener(e -> appWindow.getConnectionManager().removeListener(this));
        updateMenus();
    }

    /** Reads the children of a tree item from its server. */
    class ContentProvider implements ITreeContentProvider {
        @Override
        public Object[] getElements(Object input) {
            return roots.toArray();
        }

        @Override
        public Object[] getChildren(Object parent) {
            // Folders already hold the children load built for their database, so opening one
            // never reads from the server.
            if (parent instanceof ObjectTreeFolder folder) {
                return folder.children.toArray();
            }
            TreeItemNode node = (TreeItemNode) parent;
            // A null list means not yet read; an empty list from an empty or failed read is kept,
            // so the server is not asked again until refresh calls clearChildren.
            if (node.getChildren() == null) {
                node.setChildren(load(node));
            }
            return node.getChildren().toArray();
        }

        @Override
        public Object getParent(Object element) {
            return null;
        }

        @Override
        public boolean hasChildren(Object element) {
            // Indexes and views answer false so no expander shows; every other node and every
            // folder answers true without a read, so even an empty database shows an expander.
            if (element instanceof TreeItemNode node) {
                return node.getType() != Type.INDEX && node.getType() != Type.VIEW;
            }
            return true;
        }
    }

    /**
     * Reads one level below the node from its connection; when the server fails part way, the
     * items gathered so far are still returned.
     */
    private List<Object> load(TreeItemNode node) {
        List<Object> children = new ArrayList<>();
        Connection connection = node.getConnection();
        try {
            // For a database, e.g. collections a, v (a view) and system.js give [a, Views folder
            // with v, System folder with system.js] before the viewer sorts them.
            switch (node.getType()) {
                case CONNECTION:
                    for (String name : connection.getDatabaseNames()) {
                        children.add(new TreeItemNode(Type.DATABASE, connection, name, name, null));
                    }
                    break;
                case DATABASE:
                    List<Object> views = new ArrayList<>();
                    List<Object> system = new ArrayList<>();
                    MongoDatabase database = connection.getDatabase(node.getDatabaseName());
                    for (Document info : database.listCollections()) {
                        String name = info.getString("name");
                        // The type is checked before the name, so a view whose name starts with
                        // "system." still goes into Views.
                        if ("view".equals(info.getString("type"))) {
                            views.add(new TreeItemNode(Type.VIEW, connection, name, node.getDatabaseName(), name));
                        } else if (name.startsWith("system.")) {
                            system.add(new TreeItemNode(Type.SYSTEM_COLLECTION, connection, name, node.getDatabaseName(), name));
                        } else {
                            children.add(new TreeItemNode(Type.COLLECTION, connection, name, node.getDatabaseName(), name));
                        }
                    }
                    if (!views.isEmpty()) {
                        children.add(new ObjectTreeFolder(node, "Views", views));
                    }
                    if (!system.isEmpty()) {
                        children.add(new ObjectTreeFolder(node, "System", system));
                    }
                    break;
                case COLLECTION:
                case SYSTEM_COLLECTION:
                    for (Document index : connection.getDatabase(node.getDatabaseName())
                            .getCollection(node.getCollectionName()).listIndexes()) {
                        // Index nodes carry the database and collection of their collection; the
                        // index name is only their label.
                        children.add(new TreeItemNode(Type.INDEX, connection, index.getString("name"),
                                node.getDatabaseName(), node.getCollectionName()));
                    }
                    break;
                default:
                    break;
            }
        } catch (MongoException e) {
            Logger.warn(e, "Unable to read the items of {}", node.getLabel());
            appWindow.setStatus("Unable to read " + node.getLabel() + ": " + ThrowableMessages.messageOf(e));
        }
        return children;
    }

    @Override
    public void connectionOpened(Connection connection) {
        // Root nodes have no database or collection name; their label is the connection's display
        // name.
        TreeItemNode root = new TreeItemNode(Type.CONNECTION, connection, connection.getSettings().getDisplayName(), null, null);
        roots.add(root);
        viewer.refresh();
        // Expanding the new root makes the content provider read the database names at once.
        viewer.setExpandedState(root, true);
        // Selecting the root and then firing selectionChanged points the menus and details at the
        // new connection.
        viewer.setSelection(new StructuredSelection(root), true);
        selectionChanged();
    }

    @Override
    public void connectionClosed(Connection connection) {
        // Roots are matched by identity, so every root of that connection object is removed.
        roots.removeIf(root -> root.getConnection() == connection);
        viewer.refresh();
        selectionChanged();
    }

    /** Reads the tree of the connection again from its server. */
    void refresh(Connection connection) {
        for (TreeItemNode root : roots) {
            if (root.getConnection() == connection) {
                // Clearing the cached children makes the next getChildren call read from the
                // server; viewer.refresh(root) then rebuilds the items below that root.
                root.clearChildren();
                viewer.refresh(root);
            }
        }
        // TreeItems held in selectedItems may be disposed by the refresh, so the selection is
        // taken again.
        selectionChanged();
    }

    /** Reads the trees of the selected items' connections again. */
    void refreshSelection() {
        // selectedConnections drops repeats, so a connection with several selected items is
        // refreshed once.
        selectedConnections().forEach(this::refresh);
    }

    /** Closes the selected items' connections. */
    void closeSelection() {
        selectedConnections().forEach(appWindow.getConnectionManager()::closeConnection);
    }

    private Set<Connection> selectedConnections() {
        // LinkedHashSet keeps first-seen order: e.g. two collections of connection A, then a
        // database of B, give [A, B].
        Set<Connection> connections = new LinkedHashSet<>();
        for (TreeItem item : selectedItems) {
            TreeItemNode node = nodeOf(item);
            if (node != null) {
                connections.add(node.getConnection());
            }
        }
        return connections;
    }

    /**
     * A folder stands for its database node; a disposed item or any other data gives null, which
     * the callers skip.
     */
    private static TreeItemNode nodeOf(TreeItem item) {
        if (item.isDisposed()) {
            return null;
        }
        Object data = item.getData();
        if (data instanceof ObjectTreeFolder folder) {
            return folder.database;
        }
        return data instanceof TreeItemNode node ? node : null;
    }

    /**
     * Returns the first selected item that maps to a node, in selectedItems order, or null when
     * none does.
     */
    private TreeItemNode selectedNode() {
        for (TreeItem item : selectedItems) {
            TreeItemNode node = nodeOf(item);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /** Takes the tree's selection after the tree changed under it. */
    private void selectionChanged() {
        // The event carries no item, so it only reports that the selection may have changed.
        tree.notifyListeners(SWT.Selection, new Event());
    }

    /** The selected collections, views, system collections and indexes. */
    TreeItemSelection getSelection() {
        TreeItemSelection selection = new TreeItemSelection();
        for (TreeItem item : selectedItems) {
            // Folders and disposed items are skipped; connection and database nodes fall to the
            // default branch and are not counted.
            if (item.isDisposed() || !(item.getData() instanceof TreeItemNode node)) {
                continue;
            }
            switch (node.getType()) {
                case COLLECTION -> selection.collections.add(node);
                case VIEW -> selection.views.add(node);
                case SYSTEM_COLLECTION -> selection.systemCollections.add(node);
                case INDEX -> selection.indexes.add(node);
                default -> { }
            }
        }
        return selection;
    }

    /** The selection as the menus and status bar name it, e.g. "2 Collections"; empty if none. */
    private String describe(TreeItemSelection selection) {
        if (selection.isEmpty()) {
            return "";
        }
        // recentItems and buckets are counted too, though getSelection here fills only the other
        // four lists.
        int count = selection.recentItems.size() + selection.collections.size() + selection.buckets.size()
                + selection.views.size() + selection.systemCollections.size() + selection.indexes.size();
        return count + " " + selection;
    }

    private void copyNames() {
        TreeItemSelection selection = getSelection();
        List<Object> nodes = new ArrayList<>(selection.collections);
        nodes.addAll(selection.views);
        nodes.addAll(selection.systemCollections);
        nodes.addAll(selection.indexes);
        // Labels are joined by newlines in the order collections, views, system collections,
        // indexes, whatever their order in the tree.
        String text = nodes.stream().map(n -> ((TreeItemNode) n).getLabel()).collect(Collectors.joining("\n"));
        DisplayProvider.copyText(text);
    }

    void updateToolbar() {
        // Enabled whenever any selected item maps to a node, folders included, the same test as
        // the context menu's Refresh.
        appWindow.toolbarController.refreshItem.setEnabled(selectedNode() != null);
        // Snapshot as the Collection menu's, which the menus' update has set
        appWindow.toolbarController.snapshotItem.setEnabled(appWindow.mainController.collectionMenus.snapshotItem.getEnabled());
    }

    void updateDetails() {
        TreeItemNode node = selectedNode();
        String text = "";
        if (node != null) {
            // A folder selection shows its database, since nodeOf maps a folder to its database
            // node; the default branch covers plain and system collections.
            switch (node.getType()) {
                case CONNECTION -> text = "Server " + node.getConnection().getSettings().getDescription();
                case DATABASE -> text = "Database " + node.getDatabaseName();
                case INDEX -> text = "Index " + node.getLabel() + " on " + node.getDatabaseName() + "." + node.getCollectionName();
                case VIEW -> text = "View " + node.getDatabaseName() + "." + node.getCollectionName();
                default -> text = "Collection " + node.getDatabaseName() + "." + node.getCollectionName();
            }
        }
        details.setText(text);
        // The layout is redone because the wrapped label's height can change with its text.
        composite.layout();
    }

    void updateMenus() {
        TreeItemNode node = selectedNode();
        if (node != null) {
            // Runs ConnectionSelectionAction's handler directly with a null event for the selected
            // node; with no node, the controller is told that no connection is selected.
            new ConnectionSelectionAction(appWindow.mainController, node).widgetSelected(null);
        } else {
            appWindow.mainController.setConnectionSelected(false);
        }
        refreshItem.setEnabled(node != null);
        disconnectItem.setEnabled(node != null);
        TreeItemSelection selection = getSelection();
        copyItem.setText(selection.isEmpty() ? "Copy Names" : "Copy Names of " + describe(selection));
        copyItem.setEnabled(!selection.isEmpty());
        // Schema analysis is offered only when the selection has collections, as TreeItemSelection
        // reports it.
        analyzeItem.setEnabled(selection.hasCollections());
        appWindow.mainController.collectionMenus.update(selection);
    }

    void updateStatus() {
        TreeItemSelection selection = getSelection();
        // When only connections, databases or folders are selected, the selection counts as empty
        // and the status line is cleared.
        appWindow.setStatus(selection.isEmpty() ? "" : describe(selection) + " selected");
    }
}
