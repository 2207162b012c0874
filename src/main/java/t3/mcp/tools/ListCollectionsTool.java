/*
 * Lists each entry of listCollections by name and type. When asked, it adds figures to plain
 * collections from a separate collStats call for each one.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import com.mongodb.client.MongoDatabase;

import t3.mcp.context.ConnectionContext;

/**
 * list_collections: the database's collections and views with their types and, if asked, their
 * document counts, sizes and index counts.
 */
class ListCollectionsTool extends DatabaseTool {

    ListCollectionsTool(ConnectionContext context) {
        super(context);
    }

    String execute(ListCollectionsRequest request) {
        MongoDatabase db = database(request.connectionId(), request.database());
        List<Document> collections = new ArrayList<>();
        for (Document info : db.listCollections()) {
            String name = info.getString("name");
            // An entry without a type is treated as a plain collection.
            String type = info.getString("type") != null ? info.getString("type") : "collection";
            Document entry = new Document("name", name).append("type", type);
            // Boolean.TRUE.equals treats a null flag as false. Views and other types get no stats,
            // so a database with N collections costs N extra commands only when stats are asked
            // for.
            if (Boolean.TRUE.equals(request.includeStats()) && "collection".equals(type)) {
                Document stats = db.runCommand(new Document("collStats", name));
                entry.append("count", stats.get("count"))
                        .append("size", stats.get("size"))
                        .append("indexCount", stats.get("nindexes"));
            }
            collections.add(entry);
        }
        return toJson(new Document("database", request.database()).append("collections", collections));
    }
}
