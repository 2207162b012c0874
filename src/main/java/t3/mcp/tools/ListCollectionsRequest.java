package t3.mcp.tools;

/** The arguments of list_collections. */
record ListCollectionsRequest(String connectionId, String database, Boolean includeStats) {
}
