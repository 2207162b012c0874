/*
 * Puts a set of MongoDB tool implementations behind LangChain4j @Tool methods and serves them
 * through two registries: MCP tool specifications, limited to methods marked @McpExposed and built
 * once, and a LangChain4j map of specifications to executors, covering every @Tool method and
 * rebuilt on each call. Both registries route through one name-keyed handler map. Each handler
 * turns the raw argument map into a params record and calls the matching public method. That
 * method builds a request object and runs the tool inside trackExecution, which logs usage. A
 * volatile flag and a set of running threads provide cancellation, and only the AI services
 * wrapper consults them.
 */
package t3.mcp.tools;

import dev.langchain4j.agent.tool.P;
import dev.langchain4j.agent.tool.Tool;
import dev.langchain4j.agent.tool.ToolSpecification;
import dev.langchain4j.agent.tool.ToolSpecifications;
import dev.langchain4j.internal.Json;
import dev.langchain4j.model.chat.request.json.JsonBooleanSchema;
import dev.langchain4j.model.chat.request.json.JsonEnumSchema;
import dev.langchain4j.model.chat.request.json.JsonIntegerSchema;
import dev.langchain4j.model.chat.request.json.JsonNumberSchema;
import dev.langchain4j.model.chat.request.json.JsonObjectSchema;
import dev.langchain4j.model.chat.request.json.JsonSchemaElement;
import dev.langchain4j.model.chat.request.json.JsonStringSchema;
import dev.langchain4j.service.tool.ToolExecutor;

import io.modelcontextprotocol.server.McpServerFeatures;
import io.modelcontextprotocol.server.McpSyncServerExchange;
import io.modelcontextprotocol.spec.McpSchema;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import org.pmw.tinylog.Logger;

import t3.mcp.context.ConnectionContext;
import t3.mcp.util.ToolArguments;
import t3.utils.ToolComponent;
import t3.utils.analytics.UsageLogger;

public class Studio3TToolService implements ToolComponent {

    private final ListConnectedTabsTool listConnectedTabsTool;
    private final ListConnectionsTool listConnectionsTool;
    private final ConnectTool connectTool;
    private final ListDatabasesTool listDatabasesTool;
    private final ListCollectionsTool listCollectionsTool;
    private final ListIndexesTool listIndexesTool;
    private final FindDocumentsTool queryTool;
    private final ExplainQueryTool explainQueryTool;
    private final AnalyzeSchemaTool analyzeSchemaTool;
    private final GetCollectionStatsTool getCollectionStatsTool;
    private final AssessCollectionHealthTool assessCollectionHealthTool;
    private final Set<String> exposedToolNames;
    /**
     * Built once in the constructor and returned as-is. Stream.toList makes it unmodifiable.
     */
    private final List<McpServerFeatures.SyncToolSpecification> mcpToolSpecifications;

    /** Set to {@code true} by {@link #requestCancellation()}; checked by tool wrappers to discard results. */
    private volatile boolean cancelRequested = false;

    /** Threads currently executing a tool call.  Interrupted by {@link #requestCancellation()}. */
    private final java.util.Set<Thread> activeToolThreads = ConcurrentHashMap.newKeySet();

    private static final String LIST_CONNECTED_TABS_DESC = "Returns a list of connected MongoDB tabs in Studio 3T that have database context.\n\n" +
            "**Filtering:** Only returns tabs where (1) the connection is active/connected, (2) databaseName is specified and non-blank, and (3) the tab type is one of the supported types: INTELLISHELL, AGGREGATION, COLLECTION_VIEWER, VIEW. Collection is optional; includes tabs like IntelliShell that provide database context without collection. Other tab types (e.g., SQL Editor, Search, Schema Analysis) and disconnected or database-less tabs are excluded.\n\n" +
            "**Returned Attributes per Tab:**\n" +
            "- `tabId`: Unique identifier (UUID) for this tab instance. Stable across tab moves and updates.\n" +
            "- `tabName`: Human-readable tab label visible in the UI (e.g. \"movies — Atlas\", \"orders — Local\").\n" +
            "- `tabType`: Tab category, one of: COLLECTION_VIEWER, VIEW, AGGREGATION, INTELLISHELL.\n" +
            "- `connectionAvailable`: Boolean indicating if the tab's MongoDB connection is currently active/connected (always true in results).\n" +
            "- `connectionId`: UUID of the MongoDB connection.\n" +
            "- `connectionName`: User-friendly name of the connection (e.g. \"Production\", \"Local\").\n" +
            "- `databaseName`: Name of the MongoDB database the tab is viewing (always present and non-blank in results).\n" +
            "- `collectionName`: Name of the MongoDB collection the tab is viewing (null/absent for database-only tabs like IntelliShell).\n\n" +
            "**When to Use:** The primary goal of this tool is to discover which database and collections to use, by inspecting the attributes of open tabs like collectionName and databaseName. " +
            "The secondary goal is to get the list of currently open tabs. Use the returned tabs to:\n" +
            "1. Show users which connected tabs with database context are available.\n" +
            "2. If a user's request is ambiguous about which database or tab to work with, ask a clarifying question (e.g., \"I see you have tabs for both 'sample_mflix' and 'shop' databases. Which would you like me to use?\").\n" +
            "3. Resolve ambiguity when a task requires specific database information not explicitly provided by the user.\n" +
            "4. Re-query tab state if context becomes unclear during a multi-step operation to ensure accuracy.\n\n" +
            "If no connected tabs with database context are open, the response indicates this. Users may need to open a tab and select a database to provide the necessary context for your operations.";

    private static final String LIST_CONNECTIONS_DESC =
            "Use this tool when the user wants to discover available MongoDB connections in Studio 3T. " +
            "Lists all saved connections including their connection status. " +
            "Call this tool first before any other tool that requires a connectionId. " +
            "Returns an array of objects with connectionId (UUID), name, isConnected (boolean), and serverAddress fields.";

    private static final String CONNECT_DESC =
            "Use this tool when the user wants to open or activate a MongoDB connection in Studio 3T. " +
            "Use list_connections first to get a valid connectionId. " +
            "Supports connections requiring SSH tunnels or password prompts (waits up to 60 seconds). " +
            "Returns immediately if the connection is already open.";

    private static final String LIST_DATABASES_DESC =
            "Use this tool when the user wants to see what databases are available on a MongoDB server. " +
            "Lists all MongoDB databases with their names, sizes, and optional collection counts. " +
            "Use list_connections first to get a valid connectionId. " +
            "Set includeCollectionCounts=true for richer output (slower: one extra query per database).";

    private static final String LIST_COLLECTIONS_DESC =
            "Use this tool when the user wants to see what collections exist in a database. " +
            "Lists all collections with names, types, and optional statistics. " +
            "Use list_connections first to get a valid connectionId, then list_databases to find database names. " +
            "Set includeStats=true to include document counts and sizes for each collection.";

    private static final String LIST_INDEXES_DESC =
            "Use this tool when the user wants to see indexes on a collection or diagnose index-related performance. " +
            "Lists all indexes with key specs, types, and options (unique, sparse, TTL, partialFilter, collation, wildcard).";

    private static final String FIND_DOCUMENTS_DESC =
            "Use this tool ONLY when the user explicitly asks to run/execute a query and see actual results from the database. " +
            "Do NOT use this tool when the user just asks you to write, generate, or show a MongoDB query — in that case, " +
            "output the query syntax directly without calling any tool. " +
            "Executes a read-only find() query and returns matching documents. " +
            "Supports filter, sort, projection, limit (max 50), and skip for pagination. " +
            "Documents are truncated to 4KB each; query times out after 30 seconds.";

    private static final String EXPLAIN_QUERY_DESC =
            "Use this tool ONLY when the user explicitly asks to explain a query, check performance, or diagnose index usage. " +
            "Do NOT use this tool for general query generation. " +
            "Runs explain('executionStats') on a find query and returns structured analysis. " +
            "Reports execution stages, index usage, COLLSCAN warnings, docs/keys examined, and timing.";

    private static final String ANALYZE_SCHEMA_DESC =
            "Use this tool ONLY when the user explicitly asks to analyze or inspect the schema/structure of a collection. " +
            "Do NOT use this tool just to generate a query — you already know MongoDB query syntax. " +
            "Analyzes the schema by sampling documents and returns field names, types, nesting structure, presence percentages, and type conflicts.";

    private static final String GET_COLLECTION_STATS_DESC =
            "Use this tool when the user wants detailed storage metrics for a specific collection. " +
            "Retrieves document count, data size, storage size, average object size, total index size, and per-index sizes. " +
            "Use list_connections to get a valid connectionId.";

    private static final String ASSESS_COLLECTION_HEALTH_DESC =
            "Use this tool when the user wants to check the health of a collection or get optimization recommendations. " +
            "Assesses index usage, schema consistency, and storage efficiency, providing scores and actionable recommendations. " +
            "Use list_connections to get a valid connectionId.";

    /**
     * Every tool except ListConnectedTabsTool shares the one ConnectionContext passed in here. A
     * tool added to this service also needs a handler entry in buildHandlerMap, or the constructor
     * throws.
     */
    public Studio3TToolService(ConnectionContext connectionContext) {
        this.listConnectedTabsTool = new ListConnectedTabsTool();
        this.listConnectionsTool = new ListConnectionsTool(connectionContext);
        this.connectTool = new ConnectTool(connectionContext);
        this.listDatabasesTool = new ListDatabasesTool(connectionContext);
        this.listCollectionsTool = new ListCollectionsTool(connectionContext);
        this.listIndexesTool = new ListIndexesTool(connectionContext);
        this.queryTool = new FindDocumentsTool(connectionContext);
        this.explainQueryTool = new ExplainQueryTool(connectionContext);
        this.analyzeSchemaTool = new AnalyzeSchemaTool(connectionContext);
        this.getCollectionStatsTool = new GetCollectionStatsTool(connectionContext);
        this.assessCollectionHealthTool = new AssessCollectionHealthTool(connectionContext);
        // Must run before the next line: buildMcpToolSpecifications filters through isMcpExposed,
        // which would throw a NullPointerException on a null exposedToolNames.
        this.exposedToolNames = buildExposedToolNames();
        this.mcpToolSpecifications = buildMcpToolSpecifications();
    }

    /**
     * Carries AiServicesOnly instead of McpExposed, so buildExposedToolNames skips it. It appears
     * only in getAiServicesTools.
     */
    @AiServicesOnly
    @Tool(name = "list_connected_tabs", value = LIST_CONNECTED_TABS_DESC)
    public String listConnectedTabs() throws Exception {
        // Each annotated method runs its tool through trackExecution, so calls from the MCP path
        // and the AI services path are logged alike.
        return trackExecution("list_connected_tabs", () -> listConnectedTabsTool.execute());
    }

    @McpExposed
    @Tool(name = "list_connections", value = LIST_CONNECTIONS_DESC)
    public String listConnections() throws Exception {
        return trackExecution("list_connections", () -> listConnectionsTool.execute());
    }

    @McpExposed
    @Tool(name = "connect", value = CONNECT_DESC)
    public String connect(
            @P("Connection parameters")
            ConnectParams params
    ) throws Exception {
        // The handler map always builds a ConnectParams, so params is non-null on both paths,
        // though connectionId inside it may be null.
        return trackExecution("connect", () -> connectTool.connect(params.connectionId()));
    }

    @McpExposed
    @Tool(name = "list_databases", value = LIST_DATABASES_DESC)
    public String listDatabases(
            @P("List databases parameters")
            ListDatabasesParams params
    ) throws Exception {
        // includeCollectionCounts is passed as a boxed value, so null reaches ListDatabasesRequest
        // unchanged.
        return trackExecution("list_databases", () -> listDatabasesTool.execute(
                new ListDatabasesRequest(params.connectionId(), params.includeCollectionCounts())));
    }

    @McpExposed
    @Tool(name = "list_collections", value = LIST_COLLECTIONS_DESC)
    public String listCollections(
            @P("List collections parameters")
            ListCollectionsParams params
    ) throws Exception {
        return trackExecution("list_collections", () -> listCollectionsTool.execute(
                new ListCollectionsRequest(params.connectionId(), params.database(), params.includeStats())));
    }

    @McpExposed
    @Tool(name = "list_indexes", value = LIST_INDEXES_DESC)
    public String listIndexes(
            @P("List indexes parameters")
            ListIndexesParams params
    ) throws Exception {
        return trackExecution("list_indexes", () -> listIndexesTool.execute(
                new ListIndexesRequest(params.connectionId(), params.database(), params.collection())));
    }

    @McpExposed
    @Tool(name = "find_documents", value = FIND_DOCUMENTS_DESC)
    public String findDocuments(
            @P("Find query parameters")
            FindDocumentsParams params
    ) throws Exception {
        // Only the lower bound is enforced here: a skip of -5 becomes 0, 10 stays 10, and null
        // stays null. limit is passed on untouched.
        Integer skip = params.skip() != null
                ? Math.max(0, params.skip())
                : null;
        // The flat params are split into two value objects, QueryOptions for filter, sort and
        // projection and PageWindow for limit and skip, before the request is built.
        return trackExecution("find_documents", () -> queryTool.execute(
                new FindDocumentsRequest(params.connectionId(), params.database(), params.collection(),
                        new QueryOptions(params.filter(), params.sort(), params.projection()),
                        new PageWindow(params.limit(), skip))));
    }

    @McpExposed
    @Tool(name = "explain_query", value = EXPLAIN_QUERY_DESC)
    public String explainQuery(
            @P("Explain query parameters")
            ExplainQueryParams params
    ) throws Exception {
        return trackExecution("explain_query", () -> explainQueryTool.execute(
                new ExplainQueryRequest(params.connectionId(), params.database(), params.collection(),
                        params.filter(), params.sort(), params.projection())));
    }

    @McpExposed
    @Tool(name = "analyze_schema", value = ANALYZE_SCHEMA_DESC)
    public String analyzeSchema(
            @P("Schema analysis parameters")
            AnalyzeSchemaParams params
    ) throws Exception {
        return trackExecution("analyze_schema", () -> analyzeSchemaTool.execute(
                new AnalyzeSchemaRequest(params.connectionId(), params.database(), params.collection(),
                        params.sampleSize(), params.sampleMethod())));
    }

    @McpExposed
    @Tool(name = "get_collection_stats", value = GET_COLLECTION_STATS_DESC)
    public String getCollectionStats(
            @P("Collection stats parameters")
            GetCollectionStatsParams params
    ) throws Exception {
        return trackExecution("get_collection_stats", () -> getCollectionStatsTool.execute(
                new GetCollectionStatsRequest(params.connectionId(), params.database(), params.collection())));
    }

    @McpExposed
    @Tool(name = "assess_collection_health", value = ASSESS_COLLECTION_HEALTH_DESC)
    public String assessCollectionHealth(
            @P("Health assessment parameters")
            AssessCollectionHealthParams params
    ) throws Exception {
        return trackExecution("assess_collection_health", () -> assessCollectionHealthTool.execute(
                new AssessCollectionHealthRequest(params.connectionId(), params.database(), params.collection(),
                        params.sampleSize())));
    }

    /** Executes {@code action}, logging timing and success/failure for the named tool. */
    private String trackExecution(String toolName, ToolAction action) throws Exception {
        // Wall-clock milliseconds. Both branches log time measured from this point, so a call
        // failing after 120 ms logs false with 120.
        long start = System.currentTimeMillis();
        try {
            String result = action.execute();
            // The success log sits inside the try, so an exception thrown by the logger itself
            // would be logged again as a failure and rethrown.
            UsageLogger.INSTANCE.logAiHelperToolExecution(
                    toolName, true, System.currentTimeMillis() - start);
            return result;
        } catch (Exception e) {
            UsageLogger.INSTANCE.logAiHelperToolExecution(
                    toolName, false, System.currentTimeMillis() - start);
            // Rethrows the same exception so the wrappers can turn it into error text.
            throw e;
        }
    }

    /**
     * Returns the list built in the constructor, not a fresh build.
     */
    public List<McpServerFeatures.SyncToolSpecification> getMcpToolSpecifications() {
        return mcpToolSpecifications;
    }

    /**
     * Returns the number of tools exposed via {@code getMcpToolSpecifications()}.
     */
    public int getMcpToolCount() {
        return mcpToolSpecifications.size();
    }

    private List<McpServerFeatures.SyncToolSpecification> buildMcpToolSpecifications() {
        Map<String, ToolHandler> handlers = buildHandlerMap();
        List<ToolSpecification> specs = ToolSpecifications.toolSpecificationsFrom(this);
        return specs.stream()
                .filter(this::isMcpExposed)
                .map(spec -> {
                    ToolHandler handler = handlers.get(spec.name());
                    if (handler == null) {
                        throw new IllegalStateException("No MCP handler registered for tool: " + spec.name());
                    }
                    return createMcpToolSpec(spec, handler);
                })
                .toList();
    }

    private java.util.Set<String> buildExposedToolNames() {
        return java.util.Arrays.stream(this.getClass().getMethods())
                .filter(m -> m.isAnnotationPresent(Tool.class) && m.isAnnotationPresent(McpExposed.class))
                .map(m -> {
                    Tool toolAnnotation = m.getAnnotation(Tool.class);
                    return toolAnnotation.name().isEmpty() ? m.getName() : toolAnnotation.name();
                })
                .collect(java.util.stream.Collectors.toSet());
    }

    private boolean isMcpExposed(ToolSpecification spec) {
        return exposedToolNames.contains(spec.name());
    }

    /**
     * Signals that any in-progress or future tool executions should be cancelled.
     *
     * <p>Interrupts all threads currently executing a tool so that blocking operations abort promptly.
     */
    public void requestCancellation() {
        // The flag is set before interrupting. A thread whose blocking call then fails with some
        // exception other than InterruptedException still sees cancelRequested true in its catch
        // block and reports cancellation instead of an error.
        cancelRequested = true;
        Logger.info("AI Helper: tool cancellation requested; interrupting {} active tool thread(s)", activeToolThreads.size());
        // Only threads registered in activeToolThreads at this moment are interrupted. Calls that
        // start later are stopped by the flag check at the top of the wrapper.
        for (Thread t : activeToolThreads) {
            t.interrupt();
        }
    }

    /**
     * Resets the cancellation flag so that a subsequent prompt can execute tools normally.
     */
    public void resetCancellation() {
        // Until this is called, every AI services tool call returns "Tool cancelled" without
        // running. MCP calls never read the flag.
        cancelRequested = false;
    }

    /**
     * Returns {@code true} if a cancellation signal has been requested.
     */
    public boolean isCancellationRequested() {
        return cancelRequested;
    }

    public Map<ToolSpecification, ToolExecutor> getAiServicesTools() {
        Map<String, ToolHandler> handlers = buildHandlerMap();
        List<ToolSpecification> specs = ToolSpecifications.toolSpecificationsFrom(this);

        Map<ToolSpecification, ToolExecutor> executors = new LinkedHashMap<>();
        for (ToolSpecification spec : specs) {
            ToolHandler handler = handlers.get(spec.name());
            if (handler == null) {
                throw new IllegalStateException("No handler registered for tool: " + spec.name());
            }

            // A record parameter is wrapped in an "arg0" object schema.
            // Unwrap it so the LLM sees actual parameter names instead of "arg0: object".
            ToolSpecification.Builder builder = ToolSpecification.builder()
                    .name(spec.name())
                    .description(spec.description());

            // Parameterless tools get no parameters at all instead of an empty object schema.
            if (!hasNoProperties(spec.parameters())) {
                builder.parameters(unwrapRecordSchema(spec.parameters()));
            }

            // The rebuilt specification is the key, so it carries the unwrapped schema the model
            // sees, while the executor still resolves the handler by the original name.
            executors.put(builder.build(), wrapAiServicesHandler(spec.name(), handler));
        }
        return executors;
    }

    /**
     * The returned executor never throws. Failures and cancellations become plain text that is
     * handed back to the model as the tool result.
     */
    private ToolExecutor wrapAiServicesHandler(String toolName, ToolHandler handler) {
        return (toolExecutionRequest, memoryId) -> {
            // Checked before the thread is registered, so a cancelled turn skips argument parsing
            // and the tool call entirely.
            if (cancelRequested) {
                return "Tool cancelled: " + toolName;
            }
            Thread currentThread = Thread.currentThread();
            // Registration lets requestCancellation interrupt this thread while the handler
            // blocks. The finally block always removes it again.
            activeToolThreads.add(currentThread);
            try {
                // Parsing happens inside the try, so malformed JSON comes back as "Error: ..."
                // text instead of propagating.
                Map<String, Object> args = parseArguments(toolExecutionRequest.arguments());
                return handler.execute(args);
            } catch (InterruptedException e) {
                Logger.warn(e, "Tool execution cancelled: {}", toolName);
                return "Tool cancelled: " + toolName;
            } catch (Exception e) {
                // Blocking code may surface an interrupt as some other exception type. The flag
                // check lets those cases read as cancellations rather than errors.
                if (cancelRequested) {
                    Logger.warn("Tool execution cancelled mid-run: {}", toolName);
                    return "Tool cancelled: " + toolName;
                }
                Logger.error(e, "Tool execution failed: {}", toolName);
                // Falls back to the class name when there is no message, so a bare
                // NullPointerException yields "Error: NullPointerException".
                String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                return "Error: " + message;
            } finally {
                // Removing first means requestCancellation has less chance to interrupt this
                // thread after the tool has already finished.
                activeToolThreads.remove(currentThread);
                // Clear any pending interrupt flag left by a requestCancellation() call that raced with tool return.
                if (Thread.interrupted() && !cancelRequested) {
                    // Not a cancellation at all — restore the flag so the thread's interrupt status is accurate.
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    /**
     * Null, blank and a JSON null literal all yield an empty map, so handlers can call args.get
     * safely and see null for every argument.
     */
    private static Map<String, Object> parseArguments(String jsonArguments) {
        if (jsonArguments == null || jsonArguments.isBlank()) {
            return Collections.emptyMap();
        }
        // The raw Map.class target leaves numbers and booleans in whatever form the JSON parser
        // chose. That is why the handlers convert them through ToolArguments instead of casting.
        Map<String, Object> parsed = Json.fromJson(jsonArguments, Map.class);
        return parsed != null ? parsed : Collections.emptyMap();
    }

    private Map<String, ToolHandler> buildHandlerMap() {
        Map<String, ToolHandler> handlers = new LinkedHashMap<>();
        // Parameterless tools ignore the argument map, so any extra arguments are dropped
        // silently.
        handlers.put("list_connected_tabs", args ->
                listConnectedTabs());
        handlers.put("list_connections", args ->
                listConnections());
        handlers.put("connect", args ->
                connect(new ConnectParams(
                        stringArg(args, "connectionId"))));
        handlers.put("list_databases", args ->
                listDatabases(new ListDatabasesParams(
                        stringArg(args, "connectionId"),
                        ToolArguments.toBoolean(args.get("includeCollectionCounts")))));
        handlers.put("list_collections", args ->
                listCollections(new ListCollectionsParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        ToolArguments.toBoolean(args.get("includeStats")))));
        handlers.put("list_indexes", args ->
                listIndexes(new ListIndexesParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        stringArg(args, "collection"))));
        // Strings go through a plain cast, while limit and skip go through
        // ToolArguments.toInteger, so a model sending {"limit": 10} as a number works. A number
        // sent for filter would fail the cast and come back as error text.
        handlers.put("find_documents", args ->
                findDocuments(new FindDocumentsParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        stringArg(args, "collection"),
                        stringArg(args, "filter"),
                        stringArg(args, "sort"),
                        stringArg(args, "projection"),
                        ToolArguments.toInteger(args.get("limit")),
                        ToolArguments.toInteger(args.get("skip")))));
        handlers.put("explain_query", args ->
                explainQuery(new ExplainQueryParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        stringArg(args, "collection"),
                        stringArg(args, "filter"),
                        stringArg(args, "sort"),
                        stringArg(args, "projection"))));
        handlers.put("analyze_schema", args ->
                analyzeSchema(new AnalyzeSchemaParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        stringArg(args, "collection"),
                        ToolArguments.toInteger(args.get("sampleSize")),
                        stringArg(args, "sampleMethod"))));
        handlers.put("get_collection_stats", args ->
                getCollectionStats(new GetCollectionStatsParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        stringArg(args, "collection"))));
        handlers.put("assess_collection_health", args ->
                assessCollectionHealth(new AssessCollectionHealthParams(
                        stringArg(args, "connectionId"),
                        stringArg(args, "database"),
                        stringArg(args, "collection"),
                        ToolArguments.toInteger(args.get("sampleSize")))));
        return handlers;
    }

    /**
     * Strips the outer {@code arg0} wrapper that LangChain4j generates for a record parameter.
     * Single-record parameter types produce {@code {type:object, properties:{"arg0":{type:object, properties:{...}}}}}.
     * Parameterless tools produce empty properties and are returned as-is.
     */
    private static JsonObjectSchema unwrapRecordSchema(JsonObjectSchema schema) {
        // A single property not named arg0, or an arg0 that is not an object schema, falls through
        // unchanged.
        if (schema.properties().size() == 1) {
            Object arg0 = schema.properties().get("arg0");
            if (arg0 instanceof JsonObjectSchema innerSchema) {
                return innerSchema;
            }
        }
        return schema;
    }

    private McpServerFeatures.SyncToolSpecification createMcpToolSpec(ToolSpecification spec, ToolHandler handler) {
        // Name and description are copied straight from the LangChain4j specification, so both
        // registries advertise the same text.
        McpSchema.Tool mcpTool = McpSchema.Tool.builder()
                .name(spec.name())
                .description(spec.description())
                .inputSchema(convertSchema(spec.parameters()))
                .build();

        return new McpServerFeatures.SyncToolSpecification(mcpTool, null, wrapHandler(spec.name(), handler));
    }

    private static McpSchema.JsonSchema convertSchema(JsonObjectSchema schema) {
        // Parameterless tools get an explicit empty object schema with no required fields.
        if (hasNoProperties(schema)) {
            return new McpSchema.JsonSchema("object", Collections.emptyMap(), Collections.emptyList(), false, null, null);
        }
        // Unwrapping here gives MCP clients the same flat property names that getAiServicesTools
        // gives the model.
        return convertFlatSchema(unwrapRecordSchema(schema));
    }

    private static boolean hasNoProperties(JsonObjectSchema schema) {
        return schema == null || schema.properties() == null || schema.properties().isEmpty();
    }

    /**
     * Converts only one level: each property maps through convertProperty, which has no branch for
     * nested objects or arrays.
     */
    private static McpSchema.JsonSchema convertFlatSchema(JsonObjectSchema schema) {
        Map<String, Object> properties = new LinkedHashMap<>();
        for (Map.Entry<String, JsonSchemaElement> entry : schema.properties().entrySet()) {
            properties.put(entry.getKey(), convertProperty(entry.getValue()));
        }
        // A null required list becomes empty, which tells clients that every property is optional.
        List<String> required = schema.required() != null ? schema.required() : Collections.emptyList();
        return new McpSchema.JsonSchema("object", properties, required, false, null, null);
    }

    /**
     * Maps each supported LangChain4j element to a JSON-schema type name plus its description.
     * Enums keep their allowed values. Any other element, such as an object or array, falls back
     * to a bare "string" with no description.
     */
    private static Map<String, Object> convertProperty(JsonSchemaElement element) {
        if (element instanceof JsonEnumSchema enumSchema) {
            Map<String, Object> prop = buildProp("string", enumSchema.description());
            prop.put("enum", enumSchema.enumValues());
            return prop;
        }

        if (element instanceof JsonStringSchema stringSchema) {
            return buildProp("string", stringSchema.description());
        }

        if (element instanceof JsonIntegerSchema integerSchema) {
            return buildProp("integer", integerSchema.description());
        }

        if (element instanceof JsonBooleanSchema booleanSchema) {
            return buildProp("boolean", booleanSchema.description());
        }

        if (element instanceof JsonNumberSchema numberSchema) {
            return buildProp("number", numberSchema.description());
        }

        // fallback for unexpected types
        return buildProp("string", null);
    }

    /**
     * A null description is left out instead of being stored as null. The LinkedHashMap keeps
     * "type" ahead of "description" in the output.
     */
    private static Map<String, Object> buildProp(String type, String description) {
        Map<String, Object> prop = new LinkedHashMap<>();
        prop.put("type", type);
        if (description != null) {
            prop.put("description", description);
        }
        return prop;
    }

    /**
     * Unlike the AI services wrapper, this one neither checks the cancellation flag nor registers
     * its thread, and it marks failures with the error flag set to true.
     */
    private static BiFunction<McpSyncServerExchange, McpSchema.CallToolRequest, McpSchema.CallToolResult> wrapHandler(
            String toolName, ToolHandler handler) {
        return (exchange, request) -> {
            try {
                // Null arguments become an empty map, matching the parseArguments behavior on the
                // other path.
                Map<String, Object> args = request.arguments() != null ? request.arguments() : Collections.emptyMap();
                String result = handler.execute(args);
                return new McpSchema.CallToolResult(result, false);
            } catch (InterruptedException e) {
                // The interrupt status is restored here, whereas the AI services wrapper clears it
                // after a requested cancellation.
                Thread.currentThread().interrupt();
                Logger.error(e, "Tool execution interrupted: {}", toolName);
                return new McpSchema.CallToolResult("Tool interrupted: " + toolName, true);
            } catch (Exception e) {
                Logger.error(e, "Tool execution failed: {}", toolName);
                String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                return new McpSchema.CallToolResult("Error: " + message, true);
            }
        };
    }

    /**
     * A plain cast: a missing key gives null, and a non-string value throws ClassCastException,
     * which the wrappers turn into "Error: ..." text.
     */
    private static String stringArg(Map<String, Object> args, String key) {
        return (String) args.get(key);
    }
}
