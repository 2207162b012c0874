/*
 * An immutable snapshot of one open tab: the constructor sets all eight final fields once and the
 * getters only return them. McpTabs keeps lists of these and compares their tab ids to decide when
 * to notify listeners, and list_connected_tabs reads them to choose which tabs to report.
 */
package t3.mcp.tabs;

import java.util.UUID;

/**
 * What the AI helper knows of one open tab: its id, label, kind and the connection, database and
 * collection it works on.
 */
public class ActiveTab {

    /**
     * McpTabs.update compares this id between the old and new front tab to decide whether
     * listeners fire; list_connected_tabs turns it into text without a null check.
     */
    private final UUID tabId;
    private final String tabName;
    private final TabType tabType;
    /**
     * list_connected_tabs reads this together with databaseName and tabType to decide whether to
     * list a tab; false drops the tab whatever the other fields hold.
     */
    private final boolean connectionAvailable;
    /**
     * list_connected_tabs calls toString on this for every tab it lists.
     */
    private final UUID connectionId;
    private final String connectionName;
    private final String databaseName;
    private final String collectionName;

    public ActiveTab(UUID tabId, String tabName, TabType tabType, boolean connectionAvailable, UUID connectionId,
            String connectionName, String databaseName, String collectionName) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.tabType = tabType;
        this.connectionAvailable = connectionAvailable;
        this.connectionId = connectionId;
        this.connectionName = connectionName;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
    }

    public UUID getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public TabType getTabType() {
        return tabType;
    }

    public boolean isConnectionAvailable() {
        return connectionAvailable;
    }

    public UUID getConnectionId() {
        return connectionId;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
