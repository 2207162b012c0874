package t3.mcp.context;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.ConnectionManager;

/**
 * Gives the tool service its connection context: the main window's connections, or a connection
 * manager of its own when no window is open.
 */
public final class ToolServiceProvider {

    private ToolServiceProvider() {
    }

    public static ConnectionContext provide() {
        MainWindow window = MainWindow.getInstance();
        // Without a window each call makes a fresh manager, so a connection opened through one
        // context is unseen by the next.
        return new ConnectionContext(window != null ? window.getConnectionManager() : new ConnectionManager());
    }
}
