/*
 * Refreshes the shared tab registry, then keeps only the tabs with a connection, a non-blank
 * database name and a supported kind. It returns them as JSON, or as a plain sentence when none
 * qualify.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bson.Document;

import t3.mcp.context.McpContextService;
import t3.mcp.tabs.ActiveTab;
import t3.mcp.tabs.McpTabs;
import t3.mcp.tabs.TabType;

/**
 * list_connected_tabs: the open tabs that work on a connected database, of the kinds the AI helper
 * can use.
 */
class ListConnectedTabsTool {

    /**
     * SQL_EDITOR and OTHER tabs are left out, so they are never listed even when connected.
     */
    private static final Set<TabType> SUPPORTED = EnumSet.of(TabType.INTELLISHELL, TabType.AGGREGATION,
            TabType.COLLECTION_VIEWER, TabType.VIEW);

    String execute() {
        // Refreshing first makes the list read from McpTabs below reflect the window now, not the
        // last update.
        McpContextService.getInstance().refresh();
        List<Document> tabs = new ArrayList<>();
        for (ActiveTab tab : McpTabs.instance().tabs()) {
            if (tab.isConnectionAvailable() && tab.getDatabaseName() != null && !tab.getDatabaseName().isBlank()
                    && SUPPORTED.contains(tab.getTabType())) {
                // connectionAvailable is written as true because the filter above admits only such
                // tabs.
                tabs.add(new Document("tabId", tab.getTabId().toString())
                        .append("tabName", tab.getTabName())
                        .append("tabType", tab.getTabType().name())
                        .append("connectionAvailable", true)
                        .append("connectionId", tab.getConnectionId().toString())
                        .append("connectionName", tab.getConnectionName())
                        .append("databaseName", tab.getDatabaseName())
                        .append("collectionName", tab.getCollectionName()));
            }
        }
        // The empty case returns plain text, not JSON, so callers must handle both shapes.
        if (tabs.isEmpty()) {
            return "No connected tabs with database context are open.";
        }
        return DatabaseTool.toJson(new Document("tabs", tabs));
    }
}
