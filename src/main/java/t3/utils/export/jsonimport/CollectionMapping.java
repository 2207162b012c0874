/*
 * Holds one import mapping from a source container to a target database and collection on a
 * connection, together with the insertion mode and the masking unit applied to it. The masking
 * unit's collection key mirrors the database, collection and connection id, so the constructor and
 * both name setters rebuild it whenever one of these changes. toMap and fromMap turn a mapping
 * into a plain map and back, and fromMap falls back to defaults for an absent mode or an
 * unreadable masking unit.
 */
package t3.utils.export.jsonimport;

import com.google.common.base.Strings;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.CollectionKey;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingJob;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.MaskingUnit;
import t3.utils.export.ContainerRef;
import t3.utils.export.InsertionMode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CollectionMapping {
    private final ContainerRef source;
    private String database;
    private String collection;
    private UUID connectionId;

    private InsertionMode insertionMode;
    /**
     * Starts as a fresh unit made in the constructor and can be replaced through withDmUnit.
     */
    private MaskingUnit dmUnit;

    CollectionMapping(ContainerRef source, String database, String collection, UUID connectionId,
                      InsertionMode insertionMode) {
        this.source = source;
        this.database = database;
        this.collection = collection;
        this.insertionMode = insertionMode;
        this.connectionId = connectionId;

        // Initialize the masking unit we'll use
        dmUnit = MaskingUnit.create(new DataMaskingJob(), "", "");
        // The key is built from the constructor arguments, so the default unit is tied to this
        // mapping's target from the start.
        dmUnit.setCollectionKey(new CollectionKey(database, collection, connectionId));
    }

    public ContainerRef getSource() {
        return source;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
        // Rebuilds the key so the masking unit follows the new database name; otherwise it would
        // stay keyed to the old one.
        dmUnit.setCollectionKey(new CollectionKey(database, collection, connectionId));
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
        dmUnit.setCollectionKey(new CollectionKey(database, collection, connectionId));
    }

    public MaskingUnit getDmUnit() {
        return dmUnit;
    }

    /**
     * The given unit replaces the current one as it is; its collection key is only rebuilt by a
     * later setDatabase or setCollection.
     */
    public CollectionMapping withDmUnit(MaskingUnit dmUnit) {
        this.dmUnit = dmUnit;

        return this;
    }

    public InsertionMode getInsertionMode() {
        return insertionMode;
    }

    public void setInsertionMode(InsertionMode insertionMode) {
        this.insertionMode = insertionMode;
    }

    /**
     * The connection id is stored as the UUID object itself, and the mode by its enum name, which
     * fromMap reads back with valueOf.
     */
    Map toMap() {
        Map result = new HashMap<>();

        result.put("source", source.toMap());
        result.put("database", database);
        result.put("collection", collection);
        result.put("connectionId", connectionId);
        result.put("insertionMode", insertionMode.name());
        result.put("dmUnit", dmUnit.toMap());

        return result;
    }

    static CollectionMapping fromMap(Map map) {
        ContainerRef source = ContainerRef.fromMap((Map) map.get("source"));
        // A missing name becomes an empty string, so a map without "database" yields database ""
        // rather than null.
        String database = Strings.nullToEmpty((String) map.get("database"));
        String collection = Strings.nullToEmpty((String) map.get("collection"));
        UUID connectionId = (UUID) map.get("connectionId");
        // Used when the map has no "insertionMode" entry.
        InsertionMode insertionMode = InsertionMode.OVERWRITE_EXISTING;

        // Restore the masking unit, if it can be read
        MaskingUnit dmUnit;
        try {
            dmUnit = MaskingUnit.fromMap(new DataMaskingJob(), (Map) map.get("dmUnit"));
        } catch (Exception ex) {
            // Any failure while reading the unit is swallowed, and the default unit made by the
            // constructor is kept.
            dmUnit = null;
        }

        // A name that matches no constant makes valueOf throw IllegalArgumentException.
        if (map.get("insertionMode") != null)
            insertionMode = InsertionMode.valueOf((String) map.get("insertionMode"));

        CollectionMapping result = new CollectionMapping(source, database, collection, connectionId, insertionMode);

        if (dmUnit != null)
            result.withDmUnit(dmUnit);

        return result;
    }
}
