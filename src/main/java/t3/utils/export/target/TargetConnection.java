/*
 * Wraps an open Connection chosen as a job endpoint, and reads its info and name from the
 * connection's settings on each call.
 */
package t3.utils.export.target;

import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;

/**
 * An open connection chosen as the endpoint of a job.
 */
public class TargetConnection {
    private final Connection connection;

    public TargetConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public ConnectionInfo getInfo() {
        // Null connections are not checked, so calling this on a wrapper of null throws.
        return connection.getSettings();
    }

    public String getName() {
        return getInfo().getName();
    }
}
