package t3.mcp.tools;

/** The arguments of explain_query; filter, sort and projection are JSON text or null. */
record ExplainQueryRequest(String connectionId, String database, String collection, String filter, String sort,
        String projection) {
}
