package t3.mcp.tabs;

/**
 * The kinds of tab the AI helper and its tools tell apart.
 */
public enum TabType {
    /**
     * OTHER covers every tab the tools do not tell apart.
     */
    COLLECTION_VIEWER, VIEW, AGGREGATION, INTELLISHELL, SQL_EDITOR, OTHER
}
