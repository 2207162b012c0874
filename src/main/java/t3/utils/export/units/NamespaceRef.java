package t3.utils.export.units;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.InsertionMode;
import t3.utils.tabs.editor.EditorKey;

/**
 * Where an import unit writes: a saved connection, a database and a collection, with the mode its
 * documents are written in. Any part may be null while the unit is being set up.
 */
public class NamespaceRef {
    private final UUID connectionId;
    private final String database;
    private final String collection;
    private final InsertionMode mode;

    public NamespaceRef(UUID connectionId, String database, String collection, InsertionMode mode) {
        this.connectionId = connectionId;
        this.database = database;
        this.collection = collection;
        this.mode = mode;
    }

    public UUID getConnectionId() {
        return connectionId;
    }

    public String getDatabase() {
        return database;
    }

    public String getCollection() {
        return collection;
    }

    public InsertionMode getMode() {
        return mode;
    }

    /** The saved connection, or null if it is no longer saved. */
    public ConnectionInfo getConnectionInfo() {
        return connectionId == null ? null : ConnectionRegistry.getInstance().findById(connectionId);
    }

    /** The connection if it is open, else null. */
    public Connection getConnection() {
        return MainWindow.getInstance().getConnectionManager().getConnection(connectionId);
    }

    /** The open connection, opened first if needed; null if it cannot be opened. */
    public Connection connect() {
        Connection connection = getConnection();
        ConnectionInfo info = getConnectionInfo();
        if (connection == null && info != null) {
            connection = MainWindow.getInstance().getConnectionManager().openConnection(info, false,
                    ConnectionOrigin.TASK);
        }
        return connection;
    }

    /** The key of the collection's editors. */
    public EditorKey getKey() {
        return new EditorKey(connectionId, database, collection);
    }

    Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("connectionId", connectionId == null ? null : connectionId.toString());
        result.put("database", database);
        result.put("collection", collection);
        result.put("mode", mode == null ? null : mode.name());
        return result;
    }

    static NamespaceRef fromMap(Map map) {
        String id = (String) map.get("connectionId");
        String mode = (String) map.get("mode");
        return new NamespaceRef(id == null ? null : UUID.fromString(id), (String) map.get("database"),
                (String) map.get("collection"), mode == null ? null : InsertionMode.valueOf(mode));
    }

    @Override
    public String toString() {
        return database + "." + collection;
    }
}
