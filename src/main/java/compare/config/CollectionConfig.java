/*
 * Describes one side of a comparison: a connection id, database, collection, JSON filter query and
 * JSON projection, plus a connection display name resolved once at construction. toMap writes
 * every field, with a VERSION of "6", into an insertion-ordered map, and fromStrictMap reads that
 * map back; copy chains the two. fromMap reads an older layout that must carry VERSION "5.0.0" and
 * takes the connection id from its caller, not from the map. equals and hashCode use the same four
 * values and leave out the projection and connection name.
 */
package compare.config;

import com.google.common.collect.Sets;
import com.thoughtworks.xstream.XStream;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import org.pmw.tinylog.Logger;

import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.maps.MapKeys;

public class CollectionConfig {

  // Field names are looked up by name in registerConverters.

  public static final String DEFAULT_FILTER_QUERY = "{}";
  public static final String DEFAULT_PROJECTION = "{}";

  /**
   * Written by toMap but compared by neither reader: fromStrictMap only checks that the key
   * exists, and fromMap accepts only "5.0.0".
   */
  private static final String FORMAT_VERSION = "6";

  private final UUID connectionId;
  /**
   * Set once by the constructor from ConnectionRegistry and never refreshed; an id the registry
   * does not know gets the placeholder text instead.
   */
  private final String connectionName;
  private final String databaseName;
  private final String collectionName;
  private String filterQuery;
  private String projectionFields;

  public CollectionConfig(UUID connectionId, String databaseName, String collectionName, String filterQuery, String projectionFields) {
    this.connectionId = connectionId;
    this.databaseName = databaseName;
    this.collectionName = collectionName;
    this.filterQuery = filterQuery;
    this.projectionFields = projectionFields;

    // The lookup runs on every construction, copy included, so a copy picks up the registry's
    // current name for the id.
    ConnectionInfo connectionInfo = ConnectionRegistry.getInstance().findById(connectionId);
    if (connectionInfo != null) this.connectionName = connectionInfo.getName();
    else this.connectionName = "Connection not found";
  }

  public CollectionConfig copy() {
    // Round-trips through toMap and fromStrictMap; toMap writes every key that fromStrictMap
    // requires.
    return fromStrictMap(toMap());
  }

  public static CollectionConfig fromStrictMap(Map map) throws IllegalStateException {
    // Only the presence of these keys is checked; the VERSION value is never read, and the casts
    // below throw ClassCastException when a value has another type.
    Set<String> missingKeys = MapKeys.missingKeys(Sets.newHashSet("VERSION", "connectionId", "databaseName", "collectionName"), map);
    if (!missingKeys.isEmpty())
      throw new IllegalStateException("Collection config has missing fields: " + missingKeys);

    UUID connectionId = (UUID) map.get("connectionId");
    String databaseName = (String) map.get("databaseName");
    String collectionName = (String) map.get("collectionName");

    String filterQuery;
    // A key that is present with a null value keeps null; only an absent key falls back to "{}".
    if(map.containsKey("filterQuery")) filterQuery = (String) map.get("filterQuery");
    else filterQuery = DEFAULT_FILTER_QUERY;

    String projectionFields;
    if(map.containsKey("projectionFields")) projectionFields = (String) map.get("projectionFields");
    else projectionFields = DEFAULT_PROJECTION;

    return new CollectionConfig(connectionId, databaseName, collectionName, filterQuery, projectionFields);
  }

  /**
   * Unlike fromStrictMap, this method neither requires nor reads the map's connectionId entry; the
   * caller's id is used as given, and the constructor resolves its display name.
   */
  public static CollectionConfig fromMap(Map map, @Nullable UUID connectionId) throws IllegalStateException {
    Set<String> missingKeys = MapKeys.missingKeys(Sets.newHashSet("VERSION", "databaseName", "collectionName"), map);
    if (!missingKeys.isEmpty())
      throw new IllegalStateException("Collection config has missing fields: " + missingKeys);

    Object version = map.get("VERSION");
    String databaseName = (String) map.get("databaseName");
    String collectionName = (String) map.get("collectionName");

    String filterQuery;
    if(map.containsKey("filterQuery")) filterQuery = (String) map.get("filterQuery");
    else filterQuery = DEFAULT_FILTER_QUERY;

    String projectionFields;
    if(map.containsKey("projectionFields")) projectionFields = (String) map.get("projectionFields");
    else projectionFields = DEFAULT_PROJECTION;

    // Only the exact string "5.0.0" passes; the "6" that toMap writes, or an Integer value, goes
    // to the exception branch.
    if (version.equals("5.0.0")) {
      return new CollectionConfig(connectionId, databaseName, collectionName, filterQuery, projectionFields);
    } else {
      throw new IllegalStateException("Unsupported configuration format: " + version);
    }
  }

  public Map toMap() {
    Map result = new LinkedHashMap();
    result.put("VERSION", FORMAT_VERSION);
    result.put("connectionId", connectionId);
    result.put("databaseName", databaseName);
    result.put("collectionName", collectionName);
    result.put("filterQuery", filterQuery);
    result.put("projectionFields", projectionFields);
    return result;
  }

  public UUID getConnectionId() {
    return connectionId;
  }

  public String getConnectionName() {
    return connectionName;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public String getCollectionName() {
    return collectionName;
  }

  public String getFilterQuery() {
    return filterQuery;
  }

  public void setFilterQuery(String filterQuery) {
    this.filterQuery = filterQuery;
  }

  public String getProjectionFields() {
    return projectionFields;
  }

  public void setProjectionFields(String projectionFields) {
    // Null is replaced by the default here, whereas setFilterQuery stores null as given.
    if(projectionFields == null) projectionFields = DEFAULT_PROJECTION;
    this.projectionFields = projectionFields;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CollectionConfig that = (CollectionConfig) o;

    if (!Objects.equals(connectionId, that.connectionId)) {
      return false;
    }
    if (!Objects.equals(collectionName, that.collectionName)) {
      return false;
    }
    if (!Objects.equals(databaseName, that.databaseName)) {
      return false;
    }
    if (!Objects.equals(filterQuery, that.filterQuery)) {
      return false;
    }

    // the projection fields are not compared

    return true;
  }

  @Override public int hashCode() {
    // Hashes exactly the fields equals compares, so configs that differ only in projection hash
    // alike.
    return Objects.hash(connectionId, databaseName, collectionName, filterQuery);
  }

  @Override public String toString() {
    // Leaves out connectionId and projectionFields.
    return "CollectionConfigData{" +
        ", connectionName='" + connectionName + '\'' +
        ", databaseName='" + databaseName + '\'' +
        ", collectionName='" + collectionName + '\'' +
        ", filterQuery='" + filterQuery + '\'' +
        '}';
  }

  /**
   * Gives each listed field a short XStream alias, so XStream output for this class uses the alias
   * in place of the field name. getDeclaredField throws for a renamed field; the
   * NoSuchFieldException is logged, and the aliases after it are not registered.
   */
  public static void registerConverters(XStream converters) {
    try {
      converters.aliasField("dF", CollectionConfig.class, CollectionConfig.class.getDeclaredField("DEFAULT_FILTER_QUERY").getName());
      converters.aliasField("dG", CollectionConfig.class, CollectionConfig.class.getDeclaredField("DEFAULT_PROJECTION").getName());
      converters.aliasField("dH", CollectionConfig.class, CollectionConfig.class.getDeclaredField("FORMAT_VERSION").getName());
      converters.aliasField("dI", CollectionConfig.class, CollectionConfig.class.getDeclaredField("databaseName").getName());
      converters.aliasField("dJ", CollectionConfig.class, CollectionConfig.class.getDeclaredField("collectionName").getName());

      converters.aliasField("dK", CollectionConfig.class, CollectionConfig.class.getDeclaredField("filterQuery").getName());
      converters.aliasField("dL", CollectionConfig.class, CollectionConfig.class.getDeclaredField("projectionFields").getName());
    } catch (NoSuchFieldException e) {
      Logger.error(e, "Field not found");
    }
  }
}
