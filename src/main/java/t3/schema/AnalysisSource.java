/*
 * Names the collection that one schema analysis reads, and how its connection is reached. The two
 * public constructors each fill exactly one of the connection and the connection id and leave the
 * other null. The private constructor does the shared assignment. Callers read both through
 * Optional getters, so they must handle the empty case.
 */
package t3.schema;

import java.util.Optional;
import java.util.UUID;

import t3.utils.connman.Connection;

/**
 * The collection a schema analysis reads: the connection itself, or the id under which the
 * connection manager knows it, plus the database and collection names.
 */
public class AnalysisSource {

	private final Connection connection;
	private final UUID connectionId;
	private final String connectionName;
	private final String databaseName;
	private final String collectionName;

	public AnalysisSource( Connection connection, String databaseName, String collectionName ) {
		// Takes the display name from the connection itself, so passing a null connection throws a
		// NullPointerException here.
		this( connection, null, connection.getConnectionName(), databaseName, collectionName );
	}

	/**
	 * For a connection known only by its id; the caller supplies the name because no connection
	 * object is held.
	 */
	public AnalysisSource( UUID connectionId, String connectionName, String databaseName, String collectionName ) {
		this( null, connectionId, connectionName, databaseName, collectionName );
	}

	private AnalysisSource( Connection connection, UUID connectionId, String connectionName, String databaseName,
			String collectionName ) {
		this.connection = connection;
		this.connectionId = connectionId;
		this.connectionName = connectionName;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
	}

	/**
	 * Empty when the source was built from an id.
	 */
	public Optional<Connection> getConnection() {
		return Optional.ofNullable( connection );
	}

	public Optional<UUID> getConnectionId() {
		return Optional.ofNullable( connectionId );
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
