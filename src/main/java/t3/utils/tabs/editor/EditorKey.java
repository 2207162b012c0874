package t3.utils.tabs.editor;

import java.util.Objects;
import java.util.UUID;

/**
 * Names what an editor is open on: a connection and, if any, a database and collection. Editors of
 * different kinds can share a key.
 */
public final class EditorKey {
  private final UUID connectionId;
  private final String database;
  private final String collection;

  public EditorKey(UUID connectionId, String database, String collection) {
    this.connectionId = connectionId;
    this.database = database;
    this.collection = collection;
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

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EditorKey)) {
      return false;
    }
    EditorKey that = (EditorKey) o;
    // A null database or collection equals only null. The editor kind is not part of the key, so
    // editors of different kinds on the same names get equal keys.
    return Objects.equals(connectionId, that.connectionId) && Objects.equals(database, that.database)
        && Objects.equals(collection, that.collection);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal keys land in the same bucket.
    return Objects.hash(connectionId, database, collection);
  }

  @Override
  public String toString() {
    // A key on a connection alone prints as the id followed by "/null.null".
    return connectionId + "/" + database + "." + collection;
  }
}
