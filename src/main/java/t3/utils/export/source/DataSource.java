package t3.utils.export.source;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.viewers.StyledString;

import app.eldanex.gui.StyleText;
import t3.eldanex.gui.model.SourceLabel;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;

/**
 * A collection on a saved connection that a job unit reads. Its id is the connection's id; its
 * label reads "connection > database > collection".
 */
public class DataSource {
    private final SourceType type;
    private final UUID connectionId;
    private final String database;
    private final String collection;

    public DataSource(SourceType type, UUID connectionId, String database, String collection) {
        this.type = type;
        this.connectionId = connectionId;
        this.database = database;
        this.collection = collection;
    }

    /**
     * The map must hold "connectionId" as a UUID string. A missing or malformed value makes
     * UUID.fromString throw.
     */
    DataSource(SourceType type, Map map) {
        this(type, UUID.fromString((String) map.get("connectionId")), (String) map.get("database"),
                (String) map.get("collection"));
    }

    public UUID getId() {
        return connectionId;
    }

    /** The source's saved connection's name, or its id while the connection is not saved. */
    public String getRootName() {
        ConnectionInfo info = ConnectionRegistry.getInstance().findById(connectionId);
        // Once the connection is removed from the registry, the raw id is shown instead.
        return info != null ? info.getDisplayName() : connectionId.toString();
    }

    public String getPrimaryName() {
        return database;
    }

    public String getSecondaryName() {
        return collection;
    }

    public String getPrimaryStyle() {
        return StyleText.QUALIFIER;
    }

    public String getSecondaryStyle() {
        return StyleText.COUNTER;
    }

    public StyledString getStyledText() {
        return new SourceLabel(this).getStyledLabel();
    }

    /** Valid while its connection is saved. */
    public boolean isValid() {
        return ConnectionRegistry.getInstance().findById(connectionId) != null;
    }

    /**
     * Inverse of the map constructor, which takes the type separately and does not read "type".
     */
    public Map toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", type.name());
        result.put("connectionId", connectionId.toString());
        result.put("database", database);
        result.put("collection", collection);
        return result;
    }
}
