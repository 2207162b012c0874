package t3.mcp.tools;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonParseException;
import org.bson.json.JsonWriterSettings;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import t3.mcp.context.ConnectionContext;

/**
 * The common ground of the tools that work on a connection: finding the database and collection a
 * request names, reading its JSON arguments and writing JSON results.
 */
abstract class DatabaseTool {

    /**
     * RELAXED writes numbers as plain JSON values rather than extended-JSON wrappers.
     */
    static final JsonWriterSettings JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).build();
    static final JsonWriterSettings PRETTY_JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED)
            .indent(true).build();

    protected final ConnectionContext context;

    DatabaseTool(ConnectionContext context) {
        this.context = context;
    }

    /** The database of an open connection; both must be named. */
    MongoDatabase database(String connectionId, String database) {
        return context.connection(connectionId).getDatabase(required(database, "database"));
    }

    MongoCollection<Document> collection(String connectionId, String database, String collection) {
        return database(connectionId, database).getCollection(required(collection, "collection"));
    }

    static String required(String value, String name) {
        // Blank text counts as missing, so "  " is rejected like null.
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Parameter '" + name + "' is required");
        }
        return value;
    }

    /** The JSON argument as a document; null or blank gives an empty one, text that is not JSON an error. */
    static Document parse(String json, String name) {
        if (json == null || json.isBlank()) {
            // An empty document means no condition: as a filter it matches every document.
            return new Document();
        }
        try {
            return Document.parse(json);
        } catch (JsonParseException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid JSON in '" + name + "': " + e.getMessage());
        }
    }

    static String toJson(Document result) {
        return result.toJson(PRETTY_JSON);
    }
}
