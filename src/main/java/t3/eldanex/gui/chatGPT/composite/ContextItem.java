package t3.eldanex.gui.chatGPT.composite;

import t3.mcp.tabs.ActiveTab;

/**
 * A tab or collection the user attaches to the prompt as context; the source is where it was
 * found (its connection's display name).
 */
record ContextItem(ContextType getType, String displayName, String getSource, String getConnectionName,
		String getDatabaseName, String getCollectionName) {

	/** A collection of the database of the connection. */
	static ContextItem of(String source, String connectionName, String database, String collection) {
		return new ContextItem(ContextType.COLLECTION, collection, source, connectionName, database, collection);
	}

	/** An open tab, found on its connection. */
	static ContextItem of(ActiveTab tab) {
		// The source is the connection name here, while collections take the display name given.
		return new ContextItem(ContextType.TAB, tab.getTabName(), tab.getConnectionName(), tab.getConnectionName(),
				tab.getDatabaseName(), tab.getCollectionName());
	}

	String getPath() {
		return getDatabaseName + "." + getCollectionName;
	}

	String getDescription() {
		return getType.name().toLowerCase() + " " + getPath() + " on " + getConnectionName;
	}

	String getId() {
		// For connection local, database shop, collection orders: "local/shop.orders"; a tab and a
		// collection item of it share this id.
		return getConnectionName + "/" + getPath();
	}
}
