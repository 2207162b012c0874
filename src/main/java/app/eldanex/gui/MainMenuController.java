/*
 * Builds the shell's menu bar of File, Edit, Query, Tasks, Collection and Help menus, in the order
 * they are added, and hands each item's selection to the main window or to an action object given
 * this controller. The main window calls setConnectionSelected to turn the Disconnect and Refresh
 * items on or off. The Query menu rewrites the AI helper item's label each time it is shown.
 * connectionDialog holds the connection manager only while openConnectionDialog runs.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import t3.eldanex.gui.query.aggregation.AggregationEditor;
import t3.eldanex.gui.shell.ScriptEditor;
import t3.utils.tabs.editor.EditorKey;

/**
 * Builds the main window's menu bar.
 */
public class MainMenuController {
    final MainWindow appWindow;
    final Menu menuBar;
    final Menu fileMenu;
    final MenuItem disconnectItem;
    final MenuItem refreshItem;
    final CollectionMenus collectionMenus;
    /** The connection manager while it is open. */
    ConnectionManagerDialog connectionDialog;

    MainMenuController(MainWindow appWindow, Shell shell) {
        this.appWindow = appWindow;
        menuBar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(menuBar);
        fileMenu = addMenu("&File");
        addItem(fileMenu, "&Connect...", new OpenConnectionDialogAction(this));
        disconnectItem = addItem(fileMenu, "&Disconnect",
                SelectionListener.widgetSelectedAdapter(e -> appWindow.objectTree.closeSelection()));
        refreshItem = addItem(fileMenu, "&Refresh",
                SelectionListener.widgetSelectedAdapter(e -> appWindow.objectTree.refreshSelection()));
        // Disconnect and Refresh start disabled; this call must come after both fields are
        // assigned.
        setConnectionSelected(false);
        addItem(fileMenu, "Add &Repository...", SelectionListener.widgetSelectedAdapter(e -> appWindow.addRepository()));
        new MenuItem(fileMenu, SWT.SEPARATOR);
        // Needs the main window's toolbar controller to exist already; MainWindow builds it before
        // this controller.
        addItem(fileMenu, "E&xit", new ExitSelectionListener(appWindow.toolbarController));
        Menu editMenu = addMenu("&Edit");
        // The tab-separated "Ctrl+F" only shows the shortcut; setAccelerator binds it, with MOD1
        // being Ctrl, or Command on macOS.
        addItem(editMenu, "&Find/Replace...\tCtrl+F", new FindReplaceAction(this)).setAccelerator(SWT.MOD1 + 'F');
        Menu queryMenu = addMenu("&Query");
        addItem(queryMenu, "Open &Query Tab", new OpenQueryTabAction(this));
        addItem(queryMenu, "&Go to Open Tab",
                new ActiveEditorSelectionListener(new EditorHost(appWindow, appWindow::selectedEditorKey)));
        addItem(queryMenu, "Open &SQL Tab", SelectionListener.widgetSelectedAdapter(e -> appWindow.openSqlTab()));
        addItem(queryMenu, "Open &Map-Reduce Tab", SelectionListener.widgetSelectedAdapter(e -> appWindow.openMapReduceTab()));
        addItem(queryMenu, "&Analyze Schema...",
                SelectionListener.widgetSelectedAdapter(e -> SchemaAnalysisDialog.open(appWindow)));
        addItem(queryMenu, "&History", new ShowHistoryViewAction(this));
        MenuItem aiHelperItem = addItem(queryMenu, "&Show AI Helper",
                SelectionListener.widgetSelectedAdapter(e -> appWindow.toggleAiHelper()));
        // Checked once here and not again while the program runs.
        aiHelperItem.setEnabled(AiHelperMenus.isAiHelperEnabled());
        queryMenu.addListener(SWT.Show, e -> {
            // The key of the first item selected in the object tree; with no selection it is null
            // and each getEditor call returns null.
            EditorKey key = appWindow.selectedEditorKey();
            aiHelperItem.setText(AiHelperMenus.createAiHelperState(appWindow, appWindow.getEditor(key, ScreenPanel.class),
                    appWindow.getEditor(key, ScriptEditor.class), appWindow.getEditor(key, AggregationEditor.class)));
        });
        Menu tasksMenu = addMenu("&Tasks");
        addItem(tasksMenu, "&New Task...", SelectionListener.widgetSelectedAdapter(e -> appWindow.newTask()));
        collectionMenus = new CollectionMenus(appWindow, addMenu("C&ollection"));
        Menu helpMenu = addMenu("&Help");
        addItem(helpMenu, "&What's New", SelectionListener.widgetSelectedAdapter(e -> appWindow.showWhatsNew()));
        addItem(helpMenu, "&About", new ShellDialogListener(() -> new AboutDialog(appWindow).content));
    }

    /** Opens the connection manager and waits until it is closed. */
    void openConnectionDialog() {
        connectionDialog = new ConnectionManagerDialog(appWindow);
        connectionDialog.open();
        // Cleared after open returns, so a non-null field means the dialog is currently open.
        connectionDialog = null;
    }

    /** Enables the actions on the selected connection. */
    void setConnectionSelected(boolean selected) {
        disconnectItem.setEnabled(selected);
        refreshItem.setEnabled(selected);
    }

    Menu addMenu(String text) {
        // A cascade header is appended to the bar on each call, so menus appear in the order
        // addMenu is called.
        MenuItem header = new MenuItem(menuBar, SWT.CASCADE);
        header.setText(text);
        Menu menu = new Menu(header);
        header.setMenu(menu);
        return menu;
    }

    MenuItem addItem(Menu menu, String text, SelectionListener listener) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.addSelectionListener(listener);
        // Returned so callers can keep the item to enable it later, or set its accelerator.
        return item;
    }
}
