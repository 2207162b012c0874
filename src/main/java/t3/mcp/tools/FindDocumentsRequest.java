package t3.mcp.tools;

/** The arguments of find_documents. */
record FindDocumentsRequest(String connectionId, String database, String collection, QueryOptions options,
        PageWindow page) {
}
