package aggregation.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.pmw.tinylog.Configuration;
import org.pmw.tinylog.Configurator;
import org.pmw.tinylog.LogEntry;
import org.pmw.tinylog.writers.LogEntryValue;
import org.pmw.tinylog.writers.Writer;

import com.google.gson.JsonObject;

import standin.TaskServiceStandIn;
import t3.eldanex.gui.query.aggregation.AggregationEditor;
import t3.utils.connman.ConnectionInfo;
import t3.utils.prefs.PropertyStores;

class AggregationTaskSenderTest {

	static TaskServiceStandIn	service;
	static Shell				shell;
	static AggregationEditor	editor;
	static final List<String>	errors	= new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		// Port 0 picks a free port; server.url sends the sender's requests to this server.
		service = TaskServiceStandIn.start( 0 );
		PropertyStores.settings().putString( "server.url", "http://127.0.0.1:" + service.getPort() );
		// The editor needs a shell; Display.getDefault makes the test thread the UI thread.
		shell = new Shell( Display.getDefault() );
		editor = new AggregationEditor( shell, 0 );
		editor.setConnectionInfo( new ConnectionInfo( "local", "127.0.0.1", 27017 ) );
		// Collects the rendered text of entries at ERROR level and above, for the refusal test.
		Configurator.currentConfig().addWriter( new Writer() {
			public Set<LogEntryValue> getRequiredLogEntryValues() { return EnumSet.of( LogEntryValue.RENDERED_LOG_ENTRY ); }
			public void init( Configuration configuration ) {}
			public void write( LogEntry entry ) { errors.add( entry.getRenderedLogEntry() ); }
			public void flush() {}
			public void close() {}
		}, org.pmw.tinylog.Level.ERROR ).activate();
	}

	@AfterAll
	static void stop() {
		service.close();
		shell.dispose();
	}

	@Test
	void pipelineReachesTheTaskService() {
		// Settings are shared between tests, so each test sets the token it needs.
		PropertyStores.settings().putString( "auth.token", "secret" );
		String pipeline = "[{\"$match\":{\"qty\":{\"$gt\":1}}},{\"$group\":{\"_id\":\"$item\"}}]";
		// The service is checked right after, so submitting must have finished by the time this
		// returns.
		AggregationTaskSender.getInstance().submitAggregation( new AggregationTaskRequest( editor, "shop", "orders", pipeline ) );
		// The refusal test adds no task, so index 0 is this one whichever test runs first.
		JsonObject config = service.getTasks().get( 0 ).getAsJsonObject().getAsJsonObject( "config" );
		assertEquals( editor.getConnectionInfo().getId().toString(), config.get( "connectionId" ).getAsString() );
		assertEquals( "shop/orders/AGGREGATION", config.get( "database" ).getAsString() + "/"
				+ config.get( "collection" ).getAsString() + "/" + config.get( "type" ).getAsString() );
		// The pipeline must arrive as the same string, unchanged.
		assertEquals( pipeline, config.get( "pipeline" ).getAsString() );
	}

	@Test
	void refusalWithoutTokenIsLoggedWithItsBody() {
		// Without a token the service refuses, so no task is recorded.
		PropertyStores.settings().putString( "auth.token", "" );
		int before = service.getTasks().size();
		AggregationTaskSender.getInstance().submitAggregation( new AggregationTaskRequest( editor, "shop", "orders", "[]" ) );
		// An unchanged count shows the request was refused.
		assertEquals( before, service.getTasks().size() );
		// Passing the errors as the message shows the logged lines when the check fails.
		assertTrue( errors.stream().anyMatch( e -> e.contains( "missing bearer token" ) ), errors.toString() );
	}
}
