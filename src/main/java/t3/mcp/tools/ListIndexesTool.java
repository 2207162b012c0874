/*
 * Lists a collection's indexes. Each is reduced to its name, its key spec, a kind that typeOf
 * derives from the key, and whichever OPTIONS fields the index defines.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import t3.mcp.context.ConnectionContext;

/**
 * list_indexes: a collection's indexes with their keys, kinds and options.
 */
class ListIndexesTool extends DatabaseTool {

    /**
     * Each option is copied only when the index has it; absent options are left out of the entry
     * rather than set to null.
     */
    private static final String[] OPTIONS = { "unique", "sparse", "expireAfterSeconds", "partialFilterExpression",
            "collation", "hidden" };

    ListIndexesTool(ConnectionContext context) {
        super(context);
    }

    String execute(ListIndexesRequest request) {
        List<Document> indexes = new ArrayList<>();
        for (Document index : collection(request.connectionId(), request.database(), request.collection()).listIndexes()) {
            Document key = index.get("key", Document.class);
            Document entry = new Document("name", index.getString("name")).append("key", key)
                    .append("type", typeOf(key));
            for (String option : OPTIONS) {
                if (index.containsKey(option)) {
                    entry.append(option, index.get(option));
                }
            }
            // A TTL index is known by expireAfterSeconds, which is also copied above, so such
            // entries carry both the seconds and ttl: true.
            if (index.containsKey("expireAfterSeconds")) {
                entry.append("ttl", true);
            }
            indexes.add(entry);
        }
        return toJson(new Document("namespace", request.database() + "." + request.collection())
                .append("indexes", indexes));
    }

    /** The kind of index its key spec makes: wildcard, text, hashed, geo or regular. */
    private static String typeOf(Document key) {
        // The first field in key order that is a wildcard path or has a string value decides the
        // kind. For example, {title: "text"} gives text, {loc: "2dsphere"} gives 2dsphere, and {a:
        // 1, b: "hashed"} gives hashed.
        for (String field : key.keySet()) {
            Object value = key.get(field);
            if (field.endsWith("$**")) {
                return "wildcard";
            }
            if (value instanceof String kind) {
                return kind;
            }
        }
        // Only numeric directions reach this point: {a: 1} gives regular and {a: 1, b: -1} gives
        // compound.
        return key.size() > 1 ? "compound" : "regular";
    }
}
