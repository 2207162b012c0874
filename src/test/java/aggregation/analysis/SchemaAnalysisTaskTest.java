package aggregation.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.MongoClient;
import com.mongodb.MongoSocketException;

import standin.MongoStandIn;
import t3.report.model.AnalysisStatus;
import t3.report.model.ArrayNode;
import t3.report.model.SchemaElement;
import t3.report.model.TypeNode;
import t3.schema.AnalysisMode;
import t3.schema.AnalysisSource;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.parse.JsonParseException;

class SchemaAnalysisTaskTest {

	static MongoStandIn standIn;
	static MongoClient client;
	static ConnectionManager manager = new ConnectionManager();
	static ConnectionInfo info;
	static Connection connection;

	/** Records how the analysis ended. */
	static class Outcome implements AnalysisListener {

		AnalysisStatus finished;
		String error;
		Throwable cause;

		@Override
		public void onFinished( AnalysisStatus status ) {
			finished = status;
		}

		@Override
		public void onAborted( AnalysisStatus status, String message ) {
			error = message;
		}

		@Override
		public void onError( AnalysisStatus status, String message, Throwable error ) {
			this.error = message;
			cause = error;
		}
	}

	@BeforeAll
	static void startServer() {
		// Port 0 lets the server pick a free port; the client and the connection both read it
		// back.
		standIn = MongoStandIn.start( 0 );
		client = new MongoClient( "127.0.0.1", standIn.getPort() );
		// Two documents have age and tags, and the third has only a name; the filter and sort
		// tests rely on these.
		client.getDatabase( "db" ).getCollection( "people" ).insertMany( List.of(
				Document.parse( "{name: 'a', age: 1, tags: ['x', 'y']}" ),
				Document.parse( "{name: 'b', age: 'old', tags: ['z']}" ),
				Document.parse( "{name: 'c'}" ) ) );
		info = new ConnectionInfo( "stand-in", "127.0.0.1", standIn.getPort() );
		// Opened through the manager, so teardown closes it there and removes its registry entry.
		connection = manager.openConnection( info, false, ConnectionOrigin.CONNECTION_MANAGER );
	}

	@AfterAll
	static void stopServer() {
		// Connections close first, then the client and the server they talk to.
		manager.closeAll();
		ConnectionRegistry.getInstance().remove( info );
		client.close();
		standIn.close();
	}

	private static Outcome analyse( String query, String sort, AnalysisMode mode, int limit ) {
		Outcome outcome = new Outcome();
		SchemaAnalysisTask task = new SchemaAnalysisTask( new AnalysisSource( connection, "db", "people" ), query, sort,
				mode, limit, false, outcome );
		// Runs on the test thread, so the outcome is complete when analyse returns.
		task.run();
		return outcome;
	}

	private static SchemaElement field( AnalysisStatus status, String name ) {
		return status.tree.getRootDocument().getFields().stream().filter( f -> f.getKey().equals( name ) ).findFirst()
				.orElseThrow();
	}

	@Test
	void analysesTheFieldsTypesAndShares() {
		// The filter drops 'c': 2 documents are analysed out of 3 in the collection. Fields are
		// listed in order of first appearance.
		AnalysisStatus status = analyse( "{name: {$ne: 'c'}}", null, AnalysisMode.ALL_DOCS, 0 ).finished;
		assertEquals( 2, status.getAnalyzedDocumentCount() );
		assertEquals( 3, status.getTotalCount() );
		assertEquals( List.of( "_id", "name", "age", "tags" ), status.tree.getRootDocument().getFields().stream()
				.map( SchemaElement::getKey ).collect( Collectors.toList() ) );
		assertEquals( List.of( "Int32", "String" ), field( status, "age" ).getTypes().stream()
				.map( TypeNode::getTypeName ).collect( Collectors.toList() ) );
		ArrayNode tags = (ArrayNode) field( status, "tags" ).getTypes().iterator().next();
		// Of the two analysed tags arrays, only ['x', 'y'] has a second element: 1 of 2 gives 0.5.
		assertEquals( 0.5, tags.getElements().get( 1 ).getGlobalProbability() );
	}

	@Test
	void readsTheFirstDocumentsInSortOrder() {
		// Descending names put 'c' first, and the limit of 1 reads it alone, counted once.
		AnalysisStatus status = analyse( null, "{name: -1}", AnalysisMode.FIRST_DOCS, 1 ).finished;
		assertEquals( 1, status.getAnalyzedDocumentCount() );
		assertEquals( Map.of( "c", 1L ), field( status, "name" ).getTypes().iterator().next().getValueCounts() );
	}

	@Test
	void invalidJsonQueryEndsWithItsError() {
		// Unfinished JSON ends in onError with the parse cause, and onFinished is never called.
		Outcome outcome = analyse( "{name: ", null, AnalysisMode.ALL_DOCS, 0 );
		assertTrue( outcome.error.endsWith( "Invalid JSON in query criteria!" ) );
		assertTrue( outcome.cause instanceof JsonParseException );
		assertEquals( null, outcome.finished );
	}

	@Test
	void unreachableServerEndsWithTheConnectionError() {
		ConnectionInfo gone = new ConnectionInfo( "gone", "127.0.0.1", 0 );
		Connection lost;
		// The server closes at the end of the block, so the connection is left pointing at a port
		// nothing listens on.
		try( MongoStandIn other = MongoStandIn.start( 0 ) ) {
			gone.setPort( other.getPort() );
			lost = manager.openConnection( gone, false, ConnectionOrigin.CONNECTION_MANAGER );
		}
		try {
			Outcome outcome = new Outcome();
			new SchemaAnalysisTask( new AnalysisSource( lost, "db", "people" ), null, null, AnalysisMode.ALL_DOCS, 0, false,
					outcome ).run();
			// The message names the source as [database.collection@connection name].
			assertEquals( "[db.people@gone] : Connection error!", outcome.error );
			assertTrue( outcome.cause instanceof MongoSocketException );
		}
		finally {
			// In finally, so the connection and its registry entry go even when an assertion
			// fails.
			manager.closeConnection( lost );
			ConnectionRegistry.getInstance().remove( gone );
		}
	}
}
