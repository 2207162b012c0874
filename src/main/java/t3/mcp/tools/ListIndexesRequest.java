package t3.mcp.tools;

/** The arguments of list_indexes. */
record ListIndexesRequest(String connectionId, String database, String collection) {
}
