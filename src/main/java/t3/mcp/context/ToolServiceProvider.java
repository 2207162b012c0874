package t3.mcp.context;

import app.eldanex.gui.JobExecutor;
import t3.utils.connman.ConnectionManager;

/**
 * Gives the tool service its connection context: the main window's connections, or a connection
 * manager of its own when no window is open.
 */
public final class ToolServiceProvider {

    private ToolServiceProvider() {
    }

    public static ConnectionContext provide() {
        JobExecutor window = JobExecutor.getInstance();
        return new ConnectionContext(window != null ? window.getConnectionManager() : new ConnectionManager());
    }
}
