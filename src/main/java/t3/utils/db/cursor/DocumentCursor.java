package t3.utils.db.cursor;

import com.mongodb.MongoNamespace;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.model.Filters;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;

import t3.utils.connman.Connection;

/**
 * Reads the documents of a collection whose _id has a given key (its text as
 * {@link Connection#idKey} gives it), in batches.
 */
public class DocumentCursor {

  private final MongoCollection<Document> collection;
  private final String key;
  private Document sort;
  private int batchSize;
  private MongoCursor<Document> cursor;

  private DocumentCursor(MongoCollection<Document> collection, String key) {
    this.collection = collection;
    this.key = key;
  }

  /** A cursor on the namespace ("database.collection") for the documents of the key. */
  public static DocumentCursor open(Connection connection, String namespace, String key) {
    MongoNamespace ns = new MongoNamespace(namespace);
    // The namespace is split at its first dot, as in Connection.fetchIds.
    return new DocumentCursor(connection.getDatabase(ns.getDatabaseName()).getCollection(ns.getCollectionName()), key);
  }

  public DocumentCursor sort(Document sort) {
    this.sort = sort;
    return this;
  }

  public DocumentCursor batchSize(int batchSize) {
    this.batchSize = batchSize;
    return this;
  }

  public boolean hasNext() {
    return cursor().hasNext();
  }

  public Document nextDocument() {
    return cursor().next();
  }

  private MongoCursor<Document> cursor() {
    // The query runs on the first hasNext or nextDocument; sort and batchSize set after that have
    // no effect.
    if (cursor == null) {
      // the key is the text of an _id, which may have been a string, an ObjectId or a number
      List<Object> ids = new ArrayList<>();
      // The key as given matches string ids.
      ids.add(key);
      // Only a 24-hex-digit key also matches an ObjectId.
      if (ObjectId.isValid(key)) {
        ids.add(new ObjectId(key));
      }
      try {
        // A whole-number key also matches numeric ids; MongoDB compares numbers by value, so "42"
        // finds the string "42", 42 and 42.0. "4.5" stays a string match only.
        ids.add(Long.parseLong(key));
      } catch (NumberFormatException e) {
        // not a number
      }
      FindIterable<Document> find = collection.find(Filters.in("_id", ids));
      if (sort != null) {
        find.sort(sort);
      }
      // Zero or less leaves the driver's batch size.
      if (batchSize > 0) {
        find.batchSize(batchSize);
      }
      cursor = find.iterator();
    }
    return cursor;
  }
}
