/*
 * Checks the MCP server and the AI helper's tools against a MongoStandIn server holding three
 * orders in shop. start registers a connection to that server, sets the MCP port setting to "0"
 * and starts McpToolServer; the client then reads the actual port from McpToolServer.port(). One
 * test goes through an MCP SSE client, the other calls the tool service's executors directly, and
 * both refer to the registered connection by its id. stop shuts the server down, unregisters the
 * connection and closes MongoStandIn.
 */
package t3.mcp.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.MongoClient;

import dev.langchain4j.agent.tool.ToolExecutionRequest;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.service.tool.ToolExecutor;
import io.modelcontextprotocol.client.McpClient;
import io.modelcontextprotocol.client.McpSyncClient;
import io.modelcontextprotocol.client.transport.HttpClientSseClientTransport;
import io.modelcontextprotocol.spec.McpSchema;
import standin.MongoStandIn;
import t3.mcp.context.ConnectionContext;
import t3.mcp.tools.Studio3TToolService;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.prefs.PropertyStores;

/**
 * The MCP server and the AI helper's tools against the MongoDB stand-in.
 */
class McpToolServerTest {

    static MongoStandIn mongo;
    static ConnectionInfo info;

    @BeforeAll
    static void start() {
        mongo = MongoStandIn.start(0);
        try (MongoClient client = new MongoClient("127.0.0.1", mongo.getPort())) {
            // Two open orders with totals 10 and 30 and one done order with total 20; the expected
            // counts below come from these.
            client.getDatabase("shop").getCollection("orders").insertMany(java.util.List.of(
                    new Document("_id", 1).append("status", "open").append("total", 10),
                    new Document("_id", 2).append("status", "done").append("total", 20),
                    new Document("_id", 3).append("status", "open").append("total", 30)));
        }
        info = new ConnectionInfo("standin", "127.0.0.1", mongo.getPort());
        ConnectionRegistry.getInstance().put(info);
        PropertyStores.settings().putString(McpToolServer.PORT_KEY, "0");
        McpToolServer.start();
    }

    @AfterAll
    static void stop() {
        McpToolServer.stop();
        ConnectionRegistry.getInstance().remove(info);
        mongo.close();
    }

    private static McpSchema.CallToolResult call(McpSyncClient client, String tool, Map<String, Object> args) {
        return client.callTool(new McpSchema.CallToolRequest(tool, args));
    }

    private static String text(McpSchema.CallToolResult result) {
        // Takes the first content item, cast to text content.
        return ((McpSchema.TextContent) result.content().get(0)).text();
    }

    @Test
    void mcpClientListsTheToolsAndQueriesTheStandIn() {
        String id = info.getId().toString();
        try (McpSyncClient client = McpClient.sync(
                HttpClientSseClientTransport.builder("http://127.0.0.1:" + McpToolServer.port()).build()).build()) {
            client.initialize();
            assertEquals(10, client.listTools().tools().size());
            // Before connect, the connection is reported as not open rather than being opened
            // implicitly.
            assertTrue(text(call(client, "list_databases", Map.of("connectionId", id))).contains("not open"));
            assertTrue(text(call(client, "connect", Map.of("connectionId", id))).startsWith("Connected"));

            String databases = text(call(client, "list_databases", Map.of("connectionId", id)));
            assertTrue(databases.contains("\"shop\""), databases);

            // Open orders sorted by total descending with limit 1 leave only order 3, total 30.
            Map<String, Object> query = Map.of("connectionId", id, "database", "shop", "collection", "orders",
                    "filter", "{\"status\": \"open\"}", "sort", "{\"total\": -1}", "limit", 1);
            String found = text(call(client, "find_documents", query));
            assertTrue(found.startsWith("1 document(s)"), found);
            assertTrue(found.contains("\"total\": 30"), found);

            // The same query explained: a SORT over a COLLSCAN, with nReturned 2 matching the two
            // open orders and totalDocsExamined 3 matching every document in the collection.
            Document explain = Document.parse(text(call(client, "explain_query", query)));
            assertEquals(java.util.List.of("SORT", "COLLSCAN"), explain.get("stages"));
            assertTrue(explain.containsKey("warning"));
            assertEquals(2, ((Number) explain.get("nReturned")).intValue());
            assertEquals(3, ((Number) explain.get("totalDocsExamined")).intValue());

            // A malformed filter comes back as an error result with a message, not as an exception
            // in the client.
            McpSchema.CallToolResult badFilter = call(client, "find_documents",
                    Map.of("connectionId", id, "database", "shop", "collection", "orders", "filter", "{status"));
            assertTrue(badFilter.isError());
            assertTrue(text(badFilter).startsWith("Error: Invalid JSON in 'filter'"), text(badFilter));
            McpSchema.CallToolResult unknown = call(client, "list_databases", Map.of("connectionId", "nope"));
            assertTrue(unknown.isError());
            assertTrue(text(unknown).startsWith("Error: Unknown connection id: nope"));
            assertFalse(call(client, "list_connections", Map.of()).isError());
        }
    }

    @Test
    void aiHelperToolCallGivesTheCollectionsAndSchema() throws Exception {
        // Given a fresh ConnectionManager, the service offers 11 tools to the AI helper, against
        // the 10 the MCP server lists.
        Studio3TToolService service = new Studio3TToolService(new ConnectionContext(new ConnectionManager()));
        Map<ToolSpecification, ToolExecutor> tools = service.getAiServicesTools();
        assertEquals(11, tools.size());
        String id = info.getId().toString();
        String connected = run(tools, "connect", "{\"connectionId\": \"" + id + "\"}");
        assertTrue(connected.startsWith("Connected"), connected);
        String collections = run(tools, "list_collections",
                "{\"connectionId\": \"" + id + "\", \"database\": \"shop\", \"includeStats\": true}");
        Document listed = Document.parse(collections).getList("collections", Document.class).get(0);
        assertEquals("orders", listed.get("name"));
        assertEquals(3, ((Number) listed.get("count")).intValue());

        String schema = run(tools, "analyze_schema", "{\"connectionId\": \"" + id
                + "\", \"database\": \"shop\", \"collection\": \"orders\", \"sampleMethod\": \"all\"}");
        // With sampleMethod "all", all 3 orders are analysed.
        assertEquals(3L, ((Number) Document.parse(schema).get("documentsAnalyzed")).longValue(), schema);
        assertTrue(schema.contains("\"path\": \"status\""), schema);

        // Once cancellation is requested, the next call returns a cancelled message naming the
        // tool instead of running it.
        service.requestCancellation();
        assertEquals("Tool cancelled: list_connections", run(tools, "list_connections", "{}"));
    }

    private static String run(Map<ToolSpecification, ToolExecutor> tools, String name, String arguments) {
        // Finds the specification by name, throwing when none matches, and runs its executor with
        // null as the second argument.
        ToolSpecification spec = tools.keySet().stream().filter(s -> s.name().equals(name)).findFirst().orElseThrow();
        return tools.get(spec).execute(ToolExecutionRequest.builder().name(name).arguments(arguments).build(), null);
    }
}
