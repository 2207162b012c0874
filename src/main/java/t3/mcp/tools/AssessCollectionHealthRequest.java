package t3.mcp.tools;

/** The arguments of assess_collection_health. */
record AssessCollectionHealthRequest(String connectionId, String database, String collection, Integer sampleSize) {
}
