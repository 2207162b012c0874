/*
 * Identifies a collection by database, name and connection id, and converts to and from a plain
 * map for storage, with the id kept as a string.
 */
package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Names a collection: its database, its name and the connection it is on (null: not chosen).
 */
public record CollectionKey(String database, String collection, UUID connectionId) {

   public Map<String, Object> toMap() {
      Map<String, Object> map = new LinkedHashMap<>();
      map.put("database", database);
      map.put("collection", collection);
      // A null connection id is stored as null and read back as null, so an unchosen connection
      // survives the round trip.
      map.put("connectionId", connectionId == null ? null : connectionId.toString());
      return map;
   }

   public static CollectionKey fromMap(Map map) {
      Object id = map.get("connectionId");
      return new CollectionKey((String) map.get("database"), (String) map.get("collection"),
            id == null ? null : UUID.fromString((String) id));
   }

   @Override
   public String toString() {
      return database + "." + collection;
   }
}
