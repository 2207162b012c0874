package t3.utils.connman;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.bson.Document;
import org.bson.types.ObjectId;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoException;
import com.mongodb.MongoNamespace;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoDatabase;

/**
 * An open connection to a MongoDB server, made from a saved {@link ConnectionInfo}.
 */
public class Connection {

  /** How long a connection waits for its server before it gives up (ms). */
  static final int SERVER_SELECTION_TIMEOUT = 2000;

  private final ConnectionInfo settings;
  private final MongoClient client;

  Connection(ConnectionInfo settings) {
    this.settings = settings;
    // Both timeouts are 2 s, so an unreachable server fails quickly rather than after the driver's
    // defaults.
    MongoClientOptions options = MongoClientOptions.builder()
        .serverSelectionTimeout(SERVER_SELECTION_TIMEOUT)
        .connectTimeout(SERVER_SELECTION_TIMEOUT)
        .build();
    // Only host and port are used. The driver connects in the background, so a bad address shows
    // up on the first request, not here.
    client = new MongoClient(new ServerAddress(settings.getHost(), settings.getPort()), options);
  }

  public UUID getId() {
    return settings.getId();
  }

  public String getConnectionName() {
    return settings.getName();
  }

  public ConnectionInfo getSettings() {
    return settings;
  }

  public MongoDatabase getDatabase(String name) {
    return client.getDatabase(name);
  }

  /** The connection's default database, "admin" when it names none. */
  public MongoDatabase getDatabase() {
    String name = settings.getDefaultName();
    // A name of spaces only also falls back to "admin".
    return client.getDatabase(name == null || name.isBlank() ? "admin" : name);
  }

  /** The names of the server's databases; asks the server. */
  public List<String> getDatabaseNames() {
    return client.listDatabaseNames().into(new ArrayList<>());
  }

  public void close() {
    client.close();
  }

  @Override
  public String toString() {
    return settings.getDisplayName();
  }

  /** The saved connection this one was opened from: the root of its items. */
  public ConnectionInfo getRootItem() {
    return settings;
  }

  /** Whether the database has a collection (or view) of that name; asks the server. */
  public Boolean checkCollection(String databaseName, String collectionName) {
    // A null name gives false without asking the server.
    if (databaseName == null || collectionName == null) {
      return Boolean.FALSE;
    }
    // Lists every collection name; the match is exact and case-sensitive.
    return getDatabase(databaseName).listCollectionNames().into(new ArrayList<>()).contains(collectionName);
  }

  /**
   * The _ids of the collection's documents as text (see {@link #idKey}), read with the distinct
   * command or, if useDistinct is false, by reading every document's _id; sorted if asked. An error
   * is handed to onError and gives an empty list.
   */
  public List<String> listIds(String namespace, boolean sorted, Consumer<Exception> onError, boolean useDistinct) {
    try {
      // Only a MongoException is handed on; any other runtime exception still propagates.
      return fetchIds(namespace, sorted, useDistinct);
    } catch (MongoException e) {
      onError.accept(e);
      return new ArrayList<>();
    }
  }

  /** As {@link #listIds}, but an error is thrown. */
  public List<String> fetchIds(String namespace, boolean sorted, boolean useDistinct) {
    // The namespace is split at the first dot: "shop.orders.old" is database "shop", collection
    // "orders.old". A name without a dot throws IllegalArgumentException, which listIds does not
    // catch.
    MongoNamespace ns = new MongoNamespace(namespace);
    MongoDatabase database = getDatabase(ns.getDatabaseName());
    List<String> ids = new ArrayList<>();
    if (useDistinct) {
      // distinct returns every id in one reply document, so it is bound by MongoDB's 16 MB
      // document limit; the find path below is not.
      Document distinct = database.runCommand(new Document("distinct", ns.getCollectionName()).append("key", "_id"));
      for (Object id : distinct.getList("values", Object.class)) {
        ids.add(idKey(id));
      }
    } else {
      // Projects only _id so whole documents are not fetched.
      for (Document document : database.getCollection(ns.getCollectionName()).find().projection(new Document("_id", 1))) {
        ids.add(idKey(document.get("_id")));
      }
    }
    if (sorted) {
      // Sorts the text, so numeric ids order as strings: "10" comes before "9".
      Collections.sort(ids);
    }
    return ids;
  }

  /** An _id as text: an ObjectId's hex string, any other value's string form. */
  public static String idKey(Object id) {
    // An ObjectId gives its 24 hex digits; a null _id gives "null".
    return id instanceof ObjectId ? ((ObjectId) id).toHexString() : String.valueOf(id);
  }
}
