package t3.mcp.context;

import java.util.List;
import java.util.UUID;

import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;

/**
 * The connections the AI helper's tools work with: the saved ones of the connection registry and
 * the ones the program's connection manager has open.
 */
public class ConnectionContext {

    /** How long connect waits for a connection to open. */
    static final long CONNECT_TIMEOUT_SECONDS = 60;

    private final ConnectionManager manager;

    public ConnectionContext(ConnectionManager manager) {
        this.manager = manager;
    }

    public List<ConnectionInfo> savedConnections() {
        return ConnectionRegistry.getInstance().getConnections();
    }

    public boolean isConnected(ConnectionInfo info) {
        // Open means the manager holds a connection for this id.
        return manager.getConnection(info.getId()) != null;
    }

    /** The saved connection with this id; an unknown or malformed id is an error. */
    public ConnectionInfo find(String connectionId) {
        ConnectionInfo info = null;
        try {
            // Surrounding blanks are trimmed; a null or malformed id leads to the same error as an
            // unknown one.
            info = connectionId == null ? null : ConnectionRegistry.getInstance().findById(UUID.fromString(connectionId.trim()));
        } catch (IllegalArgumentException e) {
            // not a UUID: no such connection
        }
        if (info == null) {
            // The message steers the tool's caller to list_connections.
            throw new IllegalArgumentException("Unknown connection id: " + connectionId
                    + ". Use list_connections to get a valid connectionId.");
        }
        return info;
    }

    /** The open connection with this id; one not open is an error. */
    public Connection connection(String connectionId) {
        ConnectionInfo info = find(connectionId);
        Connection connection = manager.getConnection(info.getId());
        if (connection == null) {
            throw new IllegalStateException("Connection '" + info.getName() + "' is not open. Use connect first.");
        }
        return connection;
    }

    /** Opens the saved connection through the program (on its UI thread), or returns it if open. */
    public Connection connect(String connectionId) throws Exception {
        ConnectionInfo info = find(connectionId);
        // Past the timeout this throws TimeoutException; the open may still finish afterwards.
        Connection connection = McpContextService.onUiThread(
                () -> manager.openConnection(info, false, ConnectionOrigin.AI_HELPER), CONNECT_TIMEOUT_SECONDS);
        if (connection == null) {
            // Host and port are named so the caller can tell which server failed.
            throw new IllegalStateException("Unable to connect to '" + info.getName() + "' at " + info.getHost() + ":"
                    + info.getPort());
        }
        return connection;
    }
}
