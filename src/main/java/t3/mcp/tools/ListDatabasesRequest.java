package t3.mcp.tools;

/** The arguments of list_databases. */
record ListDatabasesRequest(String connectionId, Boolean includeCollectionCounts) {
}
