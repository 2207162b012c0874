package t3.mcp.tools;

/** The arguments of get_collection_stats. */
record GetCollectionStatsRequest(String connectionId, String database, String collection) {
}
