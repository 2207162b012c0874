package t3.mcp.tools;

/** The page of results a query returns: how many documents, after skipping how many (null: not given). */
record PageWindow(Integer limit, Integer skip) {
}
