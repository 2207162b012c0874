/*
 * Shows a dialog over the main window whose flat tree lists the registry's saved connections, each
 * labelled as connected when the connection manager has it open. Side buttons and a context menu
 * create, edit, delete and refresh entries. New and edited ones go through a modal
 * ConnectionEditor and are put in the registry only when it returns OK. Connecting, by button,
 * menu or double-click, opens the selected connection and closes this dialog on success.
 * updateButtons keeps Edit, Delete and Connect enabled only while a connection is selected.
 */
package app.eldanex.gui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;

/**
 * The connection manager: lists the saved connections, creates, edits and deletes them, and
 * connects to the selected one.
 */
class ConnectionManagerDialog extends Dialog {
    /**
     * JFace leaves the ids from CLIENT_ID upward free, so this one cannot clash with a standard
     * button. Dialog's buttonPressed does nothing for it, so Connect acts only through its
     * listener.
     */
    static final int CONNECT_ID = IDialogConstants.CLIENT_ID + 1;

    final MainWindow appWindow;
    Tree tree;
    ConnectionTreeViewer viewer;
    Button newButton;
    Button editButton;
    Button deleteButton;
    Button refreshButton;
    Button connectButton;
    /** The connection editor while it is open. */
    ConnectionEditor editor;

    ConnectionManagerDialog(MainWindow appWindow) {
        super(appWindow.shell);
        this.appWindow = appWindow;
        // Adds resizing to the default dialog shell style.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Connection Manager");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        tree = new Tree(area, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
        treeData.widthHint = 420;
        treeData.heightHint = 240;
        tree.setLayoutData(treeData);
        viewer = new ConnectionTreeViewer(this, tree);
        viewer.setContentProvider(new SavedConnections());
        // label() is called whenever the viewer asks for a label, so the connected suffix changes
        // only on a refresh.
        viewer.setLabelProvider(LabelProvider.createTextProvider(element -> label((ConnectionInfo) element)));
        viewer.setInput(ConnectionRegistry.getInstance());
        // A single click updates the buttons; a double-click, the default selection, connects.
        tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateButtons()));
        tree.addSelectionListener(SelectionListener.widgetDefaultSelectedAdapter(e -> connect()));

        Composite buttons = new Composite(area, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        newButton = sideButton(buttons, "New...", SelectionListener.widgetSelectedAdapter(e -> newConnection()));
        editButton = sideButton(buttons, "Edit...", SelectionListener.widgetSelectedAdapter(e -> editConnection()));
        deleteButton = sideButton(buttons, "Delete", SelectionListener.widgetSelectedAdapter(e -> deleteConnection()));
        refreshButton = sideButton(buttons, "Refresh", new RefreshSelectionListener(this));

        Menu menu = new Menu(tree);
        menuItem(menu, "Connect", new ConnectSelectionListener(this));
        menuItem(menu, "Edit...", SelectionListener.widgetSelectedAdapter(e -> editConnection()));
        menuItem(menu, "Refresh", new RefreshAction(this));
        tree.setMenu(menu);

        // Selects the first connection so Connect is ready at once. updateButtons runs later, once
        // the button bar exists, and sees this selection.
        if (tree.getItemCount() > 0) {
            tree.setSelection(tree.getItem(0));
        }
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        connectButton = createButton(parent, CONNECT_ID, "Connect", true);
        connectButton.addSelectionListener(new ConnectSelectionListener(this));
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false)
                .addSelectionListener(new CloseSelectionListener(this));
        // Called here because the Connect button exists only now, and the tree's selection was
        // already set while the dialog area was created.
        updateButtons();
    }

    private static Button sideButton(Composite parent, String text, SelectionListener listener) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addSelectionListener(listener);
        return button;
    }

    private static void menuItem(Menu menu, String text, SelectionListener listener) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.addSelectionListener(listener);
    }

    /** The saved connections of the registry. */
    static class SavedConnections implements ITreeContentProvider {
        @Override
        public Object[] getElements(Object input) {
            // Elements are the registry's connections, and none of them has children, so the tree
            // has one level.
            return ((ConnectionRegistry) input).getConnections().toArray();
        }

        @Override
        public Object[] getChildren(Object parent) {
            return new Object[0];
        }

        @Override
        public Object getParent(Object element) {
            return null;
        }

        @Override
        public boolean hasChildren(Object element) {
            return false;
        }
    }

    private String label(ConnectionInfo info) {
        return info.getDisplayName() + (manager().isOpen(info) ? " - connected" : "");
    }

    private ConnectionManager manager() {
        return appWindow.getConnectionManager();
    }

    ConnectionInfo selected() {
        return (ConnectionInfo) viewer.getStructuredSelection().getFirstElement();
    }

    void updateButtons() {
        boolean selected = selected() != null;
        editButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
        // Null until the button bar has been created.
        if (connectButton != null) {
            connectButton.setEnabled(selected);
        }
    }

    /** Opens the selected connection; the manager closes once it is open. */
    void connect() {
        ConnectionInfo info = selected();
        if (info == null) {
            return;
        }
        // Errors are shown to the user, and a null result keeps the dialog open for another
        // choice.
        Connection connection = manager().openConnection(info, true, ConnectionOrigin.CONNECTION_MANAGER);
        if (connection != null) {
            close();
        }
    }

    /** Reads the saved connections again, and the tree of the selected one if it is open. */
    void refresh() {
        // Taken before viewer.refresh, so the code below uses the selection the user had.
        ConnectionInfo info = selected();
        viewer.refresh();
        if (info != null) {
            Connection connection = manager().getConnection(info.getId());
            if (connection != null) {
                // Refreshes the tree only when the manager holds a connection for that id.
                appWindow.objectTree.refresh(connection);
            }
        }
        updateButtons();
    }

    void newConnection() {
        ConnectionInfo info = new ConnectionInfo();
        // A new connection is added only when saved, then selected and scrolled into view.
        if (edit(info)) {
            viewer.refresh();
            viewer.setSelection(new StructuredSelection(info), true);
            updateButtons();
        }
    }

    void editConnection() {
        ConnectionInfo info = selected();
        if (info != null && edit(info)) {
            // Relabels only the edited entry.
            viewer.refresh(info);
        }
    }

    private boolean edit(ConnectionInfo info) {
        editor = new ConnectionEditor(getShell(), info);
        // Dialog blocks in open() until the editor closes. ConnectionEditor writes into info only
        // on OK, so a cancelled edit leaves the connection unchanged.
        boolean saved = editor.open() == Window.OK;
        editor = null;
        if (saved) {
            // The registry gets the connection only after OK.
            ConnectionRegistry.getInstance().put(info);
        }
        return saved;
    }

    void deleteConnection() {
        ConnectionInfo info = selected();
        // Deletes only after the user answers Yes.
        if (info != null && MessageDialog.openQuestion(getShell(), "Delete Connection",
                "Delete the connection " + info.getDisplayName() + "?")) {
            ConnectionRegistry.getInstance().remove(info);
            viewer.refresh();
            updateButtons();
        }
    }
}
