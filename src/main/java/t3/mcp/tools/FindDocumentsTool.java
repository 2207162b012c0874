/*
 * Runs one find with the parsed filter, sort and projection, a clamped limit and a server time
 * cap. It returns text, not JSON: a count header, then one relaxed-JSON line per document.
 */
package t3.mcp.tools;

import java.util.concurrent.TimeUnit;

import org.bson.Document;

import t3.mcp.context.ConnectionContext;

/**
 * find_documents: runs a read-only find and gives the documents, at most 50 of them, each cut at
 * 4 KB of JSON.
 */
class FindDocumentsTool extends DatabaseTool {

    static final int MAX_LIMIT = 50;
    static final int MAX_DOCUMENT_CHARS = 4096;
    static final long MAX_TIME_SECONDS = 30;

    FindDocumentsTool(ConnectionContext context) {
        super(context);
    }

    String execute(FindDocumentsRequest request) {
        QueryOptions options = request.options();
        Document filter = parse(options.filter(), "filter");
        Document sort = parse(options.sort(), "sort");
        Document projection = parse(options.projection(), "projection");
        // A missing limit means 50; a given limit is clamped to 1..50, so 0 becomes 1 and 200
        // becomes 50.
        int limit = request.page().limit() == null ? MAX_LIMIT : Math.max(1, Math.min(MAX_LIMIT, request.page().limit()));
        // skip is passed through as given, without clamping.
        int skip = request.page().skip() == null ? 0 : request.page().skip();
        StringBuilder documents = new StringBuilder();
        int count = 0;
        for (Document document : collection(request.connectionId(), request.database(), request.collection())
                .find(filter).sort(sort).projection(projection).skip(skip).limit(limit)
                .maxTime(MAX_TIME_SECONDS, TimeUnit.SECONDS)) {
            String json = document.toJson(JSON);
            // A document longer than 4096 characters keeps its first 4096 and gets a truncation
            // marker, which caps how much one document adds to the reply.
            documents.append('\n').append(json.length() > MAX_DOCUMENT_CHARS
                    ? json.substring(0, MAX_DOCUMENT_CHARS) + "... (truncated)" : json);
            count++;
        }
        return count + " document(s) from " + request.database() + "." + request.collection() + " (skip " + skip
                + ", limit " + limit + "):" + documents;
    }
}
