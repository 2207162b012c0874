package t3.mcp.tools;

/** The arguments of analyze_schema. */
record AnalyzeSchemaRequest(String connectionId, String database, String collection, Integer sampleSize,
        String sampleMethod) {
}
