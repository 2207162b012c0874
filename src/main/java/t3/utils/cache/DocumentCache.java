/*
 * Keeps the list of ids for one collection and a per-key cache of loaded Documents, reading both
 * through a Connection. The constructor and loadIds fill ids. getDocument admits only keys found
 * in that list, while getCurrentDocument uses whatever key was last set. Both go through
 * fetchDocument, which queries on the first request for a key and returns the stored result
 * afterwards. Entries are never removed, so a refreshed id list or a new current key does not
 * reload documents already cached.
 */
package t3.utils.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bson.Document;

import t3.utils.swt.DisplayProvider;
import t3.utils.connman.Connection;
import app.utils.document.Documents;
import t3.utils.query.result.builder.DocumentFactory;
import t3.utils.db.cursor.DocumentCursor;

public class DocumentCache {
	/**
	 * Handed to the cursor and used as the list's starting capacity; it does not limit how many
	 * documents one key yields.
	 */
	private final int batchSize = 10;
	
	private final Connection connection;
	private final String collection;
	/**
	 * Shared by all callers; a ConcurrentHashMap, so concurrent lookups of the same key compute
	 * its value once.
	 */
	private final Map cache;
	private List ids;
	private String currentKey;
	
	public DocumentCache(Connection connection, String collection, String currentKey) {
		this.connection = connection;
		this.collection = collection;
		this.currentKey = currentKey;
		this.cache = new ConcurrentHashMap<>();
		// With no connection the constructor stops here and ids stays null; loadIds then returns
		// it unchanged.
		if (this.connection == null) {
			return;
		}
		// on failure the id list is fetched again through the fallback call
		ids = connection.listIds(collection, false, e -> DisplayProvider.runSafely(() -> ids = connection.fetchIds(collection, false, false)), true);
	}
	
	public void setCurrentKey(String currentKey) {
		this.currentKey = currentKey;
	}
	
	public List loadIds() {
		if (connection == null) {
			return ids;
		}
		ids = connection.listIds(collection, false, e -> DisplayProvider.runSafely(() -> ids = connection.fetchIds(collection, false, false)), true);
		return ids;
	}
	
	public Documents getCurrentDocument() {
		return fetchDocument(collection, currentKey);
	}
	
	public Documents getDocument(String key) {
		// Keys outside the loaded id list get a fresh empty Documents that is not cached.
		if (ids.contains(key)) {
			return fetchDocument(collection, key);
		}
		return new Documents();
	}
	
	// loads the documents of a key once and serves them from the cache afterwards
	private Documents fetchDocument(String collection, String key) {
		// ConcurrentHashMap rejects null keys, so a null key gets an empty Documents before the
		// map is touched.
		if (key == null) {
			return new Documents();
		}
		// Runs only when the key is absent. It sorts by _id descending and drains the cursor, so a
		// key with 25 documents grows the list past its starting capacity of 10 and all 25 go into
		// one Documents.
		cache.computeIfAbsent(key, k -> {
			Document document = new Document("_id", -1);
			DocumentCursor cursor = DocumentCursor.open(connection, collection, key).sort(document).batchSize(batchSize);
			List list = new ArrayList(batchSize);
			while (cursor.hasNext()) {
				list.add(cursor.nextDocument());
			}
			return DocumentFactory.build(list, true);
		});
		// Reads back whatever computeIfAbsent stored for the key, whether built just now or
		// earlier.
		return (Documents) cache.get(key);
	}
	
}
