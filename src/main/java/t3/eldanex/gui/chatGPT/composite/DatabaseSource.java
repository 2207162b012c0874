package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import t3.utils.connman.Connection;

/** A connection's databases as a source of context items, with their collections once loaded. */
class DatabaseSource {

	private final Connection connection;
	private final String connectionName;
	private final String databaseName;
	private final Map<String, List<String>> collections = new HashMap<>();

	DatabaseSource(Connection connection, String connectionName, String databaseName) {
		this.connection = connection;
		this.connectionName = connectionName;
		this.databaseName = databaseName;
	}

	String getDisplayName() {
		// Taken from the connection's settings, not from connectionName.
		return connection.getSettings().getDisplayName();
	}

	String getConnectionName() {
		return connectionName;
	}

	String getDatabaseName() {
		return databaseName;
	}

	DatabaseSource getCollectionLoader() {
		// The source loads its collections itself.
		return this;
	}

	/** Reads the database's collection names (with system collections when asked); errors go to onError. */
	void load(String database, boolean withSystem, Consumer<Throwable> onError) {
		try {
			// Results are kept under the database argument, which need not be databaseName.
			List<String> names = connection.getDatabase(database).listCollectionNames().into(new ArrayList<>());
			// Names starting with "system." are dropped unless asked for.
			names.removeIf(name -> !withSystem && name.startsWith("system."));
			collections.put(database, names);
		} catch (RuntimeException e) {
			// On failure the names loaded before for this database stay.
			onError.accept(e);
		}
	}

	/** The loaded collection names, sorted when asked; views are listed as the server lists them. */
	List<String> listCollections(String database, boolean withViews, boolean sorted) {
		// A fresh list; a database never loaded gives an empty one.
		List<String> names = new ArrayList<>(collections.getOrDefault(database, List.of()));
		if (sorted) {
			// Case is ignored: "b", "A", "c" sort as "A", "b", "c".
			names.sort(String.CASE_INSENSITIVE_ORDER);
		}
		return names;
	}
}
