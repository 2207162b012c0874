/*
 * Runs listDatabases on the named connection and reshapes each entry to name, sizeOnDisk and
 * empty. When asked, it also adds a collection count for each database.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import t3.mcp.context.ConnectionContext;
import t3.utils.connman.Connection;

/**
 * list_databases: the server's databases with their sizes and, if asked, their collection counts.
 */
class ListDatabasesTool extends DatabaseTool {

    ListDatabasesTool(ConnectionContext context) {
        super(context);
    }

    String execute(ListDatabasesRequest request) {
        Connection connection = context.connection(request.connectionId());
        // listDatabases is an admin command, so it is sent through the admin database.
        Document answer = connection.getDatabase("admin").runCommand(new Document("listDatabases", 1));
        List<Document> databases = new ArrayList<>();
        for (Document db : answer.getList("databases", Document.class)) {
            Document entry = new Document("name", db.getString("name"))
                    .append("sizeOnDisk", db.get("sizeOnDisk"))
                    .append("empty", db.get("empty"));
            // When counts are asked for, each database costs one extra listCollectionNames call,
            // and the count includes views as well as collections.
            if (Boolean.TRUE.equals(request.includeCollectionCounts())) {
                entry.append("collectionCount", connection.getDatabase(db.getString("name")).listCollectionNames()
                        .into(new ArrayList<>()).size());
            }
            databases.add(entry);
        }
        return toJson(new Document("databases", databases));
    }
}
