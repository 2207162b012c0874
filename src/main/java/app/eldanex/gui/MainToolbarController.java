package app.eldanex.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;

/**
 * Builds the main window's toolbar and runs its actions.
 */
public class MainToolbarController {
    final JobExecutor appWindow;
    final ToolBar toolBar;
    final ToolItem connectItem;
    final ToolItem refreshItem;
    /** The Connect button's drop-down of recent connections, once shown. */
    Menu recentMenu;

    MainToolbarController(JobExecutor appWindow, Composite parent) {
        this.appWindow = appWindow;
        toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        connectItem = new ToolItem(toolBar, SWT.DROP_DOWN);
        connectItem.setText("Connect");
        connectItem.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            if (e.detail == SWT.ARROW) {
                showRecentMenu();
            } else {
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
        addItem("Settings", new ShowSettingsListener(this));
        addItem("Exit", new ExitSelectionListener(this));
    }

    ToolItem addItem(String text, SelectionListener listener) {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText(text);
        item.addSelectionListener(listener);
        return item;
    }

    /** Shows the recently opened connections under the Connect button. */
    void showRecentMenu() {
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
        if (recent.isEmpty()) {
            MenuItem item = new MenuItem(recentMenu, SWT.PUSH);
            item.setText("No recent connections");
            item.setEnabled(false);
        }
        Rectangle bounds = connectItem.getBounds();
        recentMenu.setLocation(toolBar.toDisplay(bounds.x, bounds.y + bounds.height));
        recentMenu.setVisible(true);
    }

    /** Closes the main window, which asks for confirmation first. */
    void exit() {
        appWindow.shell.close();
    }

    /** The open connections. */
    public List<Connection> getConnections() {
        return appWindow.getConnectionManager().getConnections();
    }
}
