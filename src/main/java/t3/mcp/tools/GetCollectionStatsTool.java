/*
 * Runs collStats on the named collection and copies a fixed set of its fields into a result keyed
 * by namespace.
 */
package t3.mcp.tools;

import org.bson.Document;

import t3.mcp.context.ConnectionContext;

/**
 * get_collection_stats: a collection's storage figures from the server's collStats.
 */
class GetCollectionStatsTool extends DatabaseTool {

    GetCollectionStatsTool(ConnectionContext context) {
        super(context);
    }

    String execute(GetCollectionStatsRequest request) {
        Document stats = database(request.connectionId(), request.database())
                .runCommand(new Document("collStats", required(request.collection(), "collection")));
        Document result = new Document("namespace", request.database() + "." + request.collection());
        // Keys are copied in this order, and a key that collStats leaves out is kept with a null
        // value rather than dropped.
        for (String key : new String[] { "count", "size", "storageSize", "avgObjSize", "nindexes", "totalIndexSize",
                "indexSizes" }) {
            result.append(key, stats.get(key));
        }
        return toJson(result);
    }
}
