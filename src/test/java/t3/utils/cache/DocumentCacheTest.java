/*
 * Reads shop.people through DocumentCache opened at key "3", against a MongoStandIn server holding
 * five documents with integer ids 1 to 5 and one with an ObjectId. Keys are given as strings: "3"
 * reaches an integer id and a hex string reaches the ObjectId. The connection comes from a
 * ConnectionManager, and closeAll plus removal from the registry run in finally, so a failed
 * assertion leaves no connection registered.
 */
package t3.utils.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.jupiter.api.Test;

import com.mongodb.MongoClient;

import standin.MongoStandIn;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;

/** The per-key document cache against the MongoDB stand-in. */
class DocumentCacheTest {

  @Test
  void servesTheDocumentsOfKnownKeysOnce() {
    ObjectId oid = new ObjectId();
    try (MongoStandIn server = MongoStandIn.start(0);
        MongoClient client = new MongoClient("127.0.0.1", server.getPort())) {
      for (int i = 1; i <= 5; i++) {
        client.getDatabase("shop").getCollection("people").insertOne(new Document("_id", i).append("name", "p" + i));
      }
      client.getDatabase("shop").getCollection("people").insertOne(new Document("_id", oid).append("name", "oid"));
      ConnectionInfo info = new ConnectionInfo("test-cache", "127.0.0.1", server.getPort());
      ConnectionManager manager = new ConnectionManager();
      Connection connection = manager.openConnection(info, false, ConnectionOrigin.CONNECTION_MANAGER);
      try {
        // The key given at construction makes document 3 the current one.
        DocumentCache cache = new DocumentCache(connection, "shop.people", "3");
        assertEquals("p3", cache.getCurrentDocument().getDocument().getString("name"));
        assertEquals("oid", cache.getDocument(oid.toHexString()).getDocument().getString("name"));
        // The same key returns the same object twice, so the second read comes from the cache.
        assertSame(cache.getDocument("4"), cache.getDocument("4"));
        // An unknown key gives an empty result rather than null or an exception.
        assertTrue(cache.getDocument("99").isEmpty());
      } finally {
        manager.closeAll();
        ConnectionRegistry.getInstance().remove(info);
      }
    }
  }
}
