package t3.mcp.tools;

/** The filter, sort and projection of a query, each as JSON text or null. */
record QueryOptions(String filter, String sort, String projection) {
}
