/*
 * Runs chat sessions against OpenAI, Azure OpenAI or Anthropic models through langchain4j
 * AiServices, with database tools from Studio3TToolService and a windowed message memory. The
 * constructor resolves settings and a session id. initialize() then builds a blocking model and,
 * if it can, a streaming model, both sharing one listener, and attaches memory from a registry
 * keyed by that session id. Each chat or chatStream call resets cancellation flags, rebuilds the
 * system message from the request preset and the active connection, and lazily builds the matching
 * assistant. cancel() may run on another thread, so the handles it touches are volatile.
 */
package t3.eldanex.gui.chatGPT.assistant;

import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.memory.chat.MessageWindowChatMemory;
import dev.langchain4j.model.anthropic.AnthropicChatModel;
import dev.langchain4j.model.anthropic.AnthropicStreamingChatModel;
import dev.langchain4j.model.azure.AzureOpenAiChatModel;
import dev.langchain4j.model.azure.AzureOpenAiStreamingChatModel;
import dev.langchain4j.model.chat.ChatModel;
import dev.langchain4j.model.chat.StreamingChatModel;
import dev.langchain4j.model.chat.listener.ChatModelListener;
import dev.langchain4j.model.chat.listener.ChatModelResponseContext;
import dev.langchain4j.model.openai.OpenAiChatModel;
import dev.langchain4j.model.openai.OpenAiStreamingChatModel;
import dev.langchain4j.service.AiServices;
import dev.langchain4j.service.tool.ToolErrorHandlerResult;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;

import t3.eldanex.gui.chatGPT.memory.ChatMemoryRegistry;
import t3.eldanex.gui.chatGPT.model.AzureOpenAiSettings;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.model.ChatRequest;
import t3.eldanex.gui.chatGPT.model.ChatSettings;
import t3.eldanex.gui.chatGPT.model.OpenAiSettings;
import t3.mcp.context.ToolServiceProvider;
import t3.mcp.tools.Studio3TToolService;
import t3.utils.connman.Connection;

public class ChatServiceImpl implements ChatService {

	/**
	 * Window size for the session memory: MessageWindowChatMemory evicts the oldest messages past
	 * this count, so loading 15 history messages keeps only the last 10.
	 */
	private static final int MAX_MESSAGES = 10;

	private final ChatSettings settings;
	private final String sessionId;
	/**
	 * Created lazily by getToolService(); chat paths reset cancellation only when it already
	 * exists, so the first request skips the reset.
	 */
	private volatile Studio3TToolService toolService;
	private ChatModel chatModel;
	private StreamingChatModel streamingChatModel;
	/**
	 * Set only while building the streaming model; cancel() uses it to abort in-flight streaming
	 * HTTP traffic.
	 */
	private volatile HttpClientHandle httpHandle;
	/**
	 * Stays null until initialize() succeeds, which makes clearHistory and loadHistory no-ops
	 * before then.
	 */
	private MessageMemory memory;
	private String database;
	private String connectionId;

	private ChatAiService chatAssistant;
	private StreamingChatAiService streamingAssistant;
	/**
	 * Read by the systemMessageProvider lambda on every request, so rewriting it per call changes
	 * the prompt without rebuilding the assistants.
	 */
	private volatile String systemMessage;
	private volatile BiConsumer toolCallConsumer;


	public ChatServiceImpl(t3.utils.settings.store.SettingsSource ss) {
		this(ss, null);
	}

	public ChatServiceImpl(t3.utils.settings.store.SettingsSource ss, String sessionId) {
		settings = ChatSettingsFactory.create(ss);
		// A blank or null id gets a random UUID, so such an instance never finds another session's
		// memory in the registry.
		this.sessionId = StringUtils.isBlank(sessionId) ? UUID.randomUUID().toString() : sessionId;
	}

	private synchronized Studio3TToolService getToolService() {
		if (toolService == null) {
			toolService = new Studio3TToolService(ToolServiceProvider.provide());
		}
		return toolService;
	}

	String getDatabase() {
		return database;
	}

	@Override
	public void setToolCallConsumer(BiConsumer consumer) {
		toolCallConsumer = consumer;
	}

	@Override
	public boolean isReady() {
		return isConfigured(settings);
	}

	@Override
	public void clearHistory() {
		if( memory != null ) {
			memory.clear();
		}
	}


	@Override
	public void setConnection(Connection connection, String databaseName) {
		database = databaseName;
		// A null connection or id leaves connectionId null, which drops the connection block from
		// the system message suffix.
		connectionId = (connection != null && connection.getId() != null) ? connection.getId().toString() : null;
	}

	@Override
	public void initialize() {
		try {

			ChatModelListener listener = createListener();
			this.chatModel = createChatModel(listener);

			// A streaming failure is tolerated: the blocking model stays usable,
			// streamingChatModel stays null, and chatStream reports an error instead.
			try {
				this.streamingChatModel = createStreamingChatModel(listener);
			} catch( Exception e ) {
				org.pmw.tinylog.Logger.warn(e, "Streaming chat model unavailable; streaming responses will be disabled");
			}
		} catch( Exception e ) {
			org.pmw.tinylog.Logger.error(e, "Failed to build a chat model");
			// Returning here skips memory creation, so memory remains null after a failed model
			// build, for example a missing API key.
			return;
		}

		// The supplier builds a fresh window only for this session id; another instance given the
		// same id is handed the same memory object.
		var chatMemory = ChatMemoryRegistry.getOrCreate(sessionId, () -> MessageWindowChatMemory.withMaxMessages(MAX_MESSAGES));
		memory = new MessageMemory( chatMemory );
	}

	@Override
	public void loadHistory(List messages) {
		if (messages == null || memory == null) {
			return;
		}

		// History is loaded only into empty memory, so repeated calls or calls after chatting do
		// not duplicate messages.
		if( !memory.messages().isEmpty() ) {
			return;
		}

		for (ChatMessage msg : (List<ChatMessage>)messages) {
			// Every non-user message is treated as an assistant reply.
			if (msg.isUser()) {
				memory.add(UserMessage.from(msg.getText()));
			} else {
				memory.add(AiMessage.from(msg.getText()));
			}
		}
	}

	/**
	 * Shared by both assistant builders so blocking and streaming paths use the same prompt
	 * source, tools, error handling and memory. A failing tool becomes text for the model rather
	 * than an exception; an exception with no message, such as a bare NullPointerException, yields
	 * "Tool failed: NullPointerException".
	 */
	private AiServices configure(AiServices aic) {
		return aic
					   .systemMessageProvider(o -> systemMessage)
					   .tools(getToolService().getAiServicesTools())
					   .toolExecutionErrorHandler((error, errorContext) -> {
						   String errorMessage = error.getMessage();
						   return ToolErrorHandlerResult
										  .text("Tool failed: " + (errorMessage != null ? errorMessage : error.getClass().getSimpleName()));
					   })
					   .chatMemory(memory);

	}

	/**
	 * Built once on first use with whatever chatModel and memory exist at that moment; later model
	 * changes are not picked up.
	 */
	private synchronized ChatAiService chatAssistant() {
		if (chatAssistant == null) {
			var aic = AiServices.builder(ChatAiService.class).chatModel(chatModel);
			this.chatAssistant = (ChatAiService) configure(aic).build();
		}
		return chatAssistant;
	}

	private synchronized StreamingChatAiService streamingAssistant() {
		if (streamingAssistant == null) {
			var aic = AiServices.builder(StreamingChatAiService.class).streamingChatModel(streamingChatModel);
			this.streamingAssistant = (StreamingChatAiService) configure(aic).build();
		}
		return streamingAssistant;
	}

	/**
	 * Starts from the preset prompt or the built-in default each time, then appends the context
	 * suffix, so suffixes never pile up across calls.
	 */
	private synchronized void applySystemMessage( ChatRequest request ) {
		if (request.getPreset() != null ) {
			this.systemMessage = request.getPreset().getSystemPrompt();
		} else {

			this.systemMessage = """
					You are an expert-level MongoDB agent. Your purpose is to help users with MongoDB-related questions by using the tools to query databases and provide accurate information. ***CRITICAL INSTRUCTION: You MUST review the entire conversation history to correctly interpret follow-up questions or ambiguous requests. Always leverage the context to maintain conversational coherence.***Do NOT include a summary of tools used at the end of your response. Tool usage is already displayed to the user in real time.


					**CHART VISUALIZATION:** When the user explicitly asks to analyze a collection schema, generate a report, or visualize data, use the analyze_schema tool, then include chart visualizations using fenced code blocks with language "chart". Each chart block must contain a single-line JSON object: {"type":"pie|bar|horizontalBar|stackedBar","title":"Chart Title","data":[{"label":"Label","value":0.85},...]} Choose the most appropriate chart type: pie for type distributions, bar for field presence/frequency, horizontalBar for top values or many categories, stackedBar for comparing proportions across groups. Include at most 4 charts per response. Always include a text explanation alongside charts.""";

		}
		// Append context info to the system message
		this.systemMessage = this.systemMessage + buildContextSuffix();

	}

	@Override
	public String chat(ChatRequest request) {
		if (chatModel == null) {
			return "Failed to get the AI Bot instance.";
		}
		// Clears any earlier cancel() request so it does not abort this new conversation turn.
		if (toolService != null) toolService.resetCancellation();
		applySystemMessage(request);
		return chatAssistant().chat(request.getMessage());
	}

	@Override
	public void chatStream(ChatRequest request, StreamingResponseHandler responseHandler) {
		if (streamingChatModel == null) {
			responseHandler.onError(new IllegalStateException("Failed to get the AI Bot instance."));
			return;
		}
		if (httpHandle != null) httpHandle.resetCancellation();
		if (toolService != null) toolService.resetCancellation();
		try {
			applySystemMessage(request);
			// Partial tokens, the final text and errors are relayed to the caller's handler;
			// exceptions thrown while setting up the stream are caught below and routed to the
			// same onError.
			streamingAssistant().streamChat(request.getMessage())
					.onPartialResponse(responseHandler::onPartialResponse)
					.onCompleteResponse(r -> responseHandler.onComplete(r.aiMessage().text()))
					.onError(responseHandler::onError)
					.start();
		} catch (Exception e) {
			responseHandler.onError(e);
		}
	}

	@Override
	public void cancel() {
		// Each volatile field is copied to a local before the null check, so a concurrent change
		// cannot cause a null dereference between check and call.
		var h = httpHandle;
		if (h != null) h.cancel();
		var ts = toolService;
		if (ts != null) ts.requestCancellation();
	}

	/**
	 * With connectionId "abc" and database "sales" this yields the connection paragraph naming
	 * 'abc', then " Database name:'sales'" on its own line; with both null it returns an empty
	 * string.
	 */
	private String buildContextSuffix() {
		StringBuilder sb = new StringBuilder();

		if (connectionId != null) {
			sb.append("\n**ACTIVE CONNECTION CONTEXT:** You are already connected. ")
					  .append("Use connectionId '").append(connectionId).append("' directly for all tool calls. ")
					  .append("Do NOT call list_connections or connect — the connection is already active.\n");
		}

		if (database != null ) {
			sb.append(" Database name:'").append(database).append("'\n");

		}

		return sb.toString();
	}

	protected t3.common.net.proxy.ProxySettingsProvider createProxyProvider() {
		return new t3.common.net.proxy.ProxySettingsProvider();
	}

	/**
	 * Uses the SSL context from SslUtils with the first trust manager, which is cast to
	 * X509TrustManager. A proxy is added only when proxy settings carry an address, and an
	 * authenticator only when SslUtils supplies one. SSL setup failure is rethrown unchecked, so
	 * initialize() catches and logs it.
	 */
	protected HttpClientBuilder createHttpClientBuilder() {
		final javax.net.ssl.TrustManagerFactory tmf;
		final javax.net.ssl.SSLContext sslContext;
		try {
			tmf = t3.eldanex.gui.chatGPT.SslUtils.createTrustManagerFactory();
			sslContext = t3.eldanex.gui.chatGPT.SslUtils.createSslContext(tmf);
		} catch (Exception e) {
			throw new RuntimeException("Failed to initialize SSL", e);
		}

		var okHttpBuilder = new okhttp3.OkHttpClient.Builder();

		// Configure SSL with the application's trust manager
		var trustManager = (javax.net.ssl.X509TrustManager) tmf.getTrustManagers()[0];
		okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

		var proxySettings = createProxyProvider().getProxyOptions();
		if (proxySettings != null && proxySettings.getAddress() != null) {
			var addr = proxySettings.getAddress();
			var proxyType = proxySettings.getType().toProxyType();
			okHttpBuilder.proxy(new java.net.Proxy(proxyType,
					new java.net.InetSocketAddress(addr.getHostName(), addr.getPort())));

			t3.eldanex.gui.chatGPT.SslUtils.createProxyAuthenticator(proxySettings)
					.ifPresent(okHttpBuilder::proxyAuthenticator);
		}

		return new HttpClientBuilder(okHttpBuilder);
	}


	private String requireApiKey() {
		// The key arrives through a char callback, so a one-element array carries it out of the
		// lambda; a null or empty key throws with the provider name in the message.
		final String[] apiKey = {null};
		settings.getApiKey().useChars(chars -> apiKey[0] = new String(chars));
		if (apiKey[0] == null || apiKey[0].isEmpty()) {
			throw new IllegalStateException("API key is not set. " + settings.getProviderName() + " model is unavailable.");
		}
		return apiKey[0];
	}

	/**
	 * Picks the provider by settings subtype: OpenAI, then Azure, and any other settings type
	 * falls through to Anthropic. Temperature is set only when configured; Azure treats the model
	 * name as a deployment name, and Anthropic enables tool and system-message caching.
	 */
	private ChatModel createChatModel(ChatModelListener listener) {
		String apiKey = requireApiKey();

		final String modelName = settings.getModelName();
		final Optional<Double> temperature = Optional.ofNullable(settings.getTemperature());
		final List<ChatModelListener> listeners = List.of(listener);

		HttpClientBuilder httpClientBuilder = createHttpClientBuilder();

		if (settings instanceof OpenAiSettings) {
			var builder = OpenAiChatModel.builder()
					.apiKey(apiKey)
					.modelName(modelName)
					.listeners(listeners)
					.httpClientBuilder(httpClientBuilder);
			temperature.ifPresent(builder::temperature);
			return builder.build();

		} else if (settings instanceof AzureOpenAiSettings) {
			// This handle stays local to the blocking Azure model and is not stored in httpHandle,
			// so cancel() does not reach it.
			HttpClientHandle handle = httpClientBuilder.build();
			var builder = AzureOpenAiChatModel.builder()
					.endpoint(settings.getEndpoint())
					.apiKey(apiKey)
					.deploymentName(modelName)
					.listeners(listeners)
					.httpClientProvider(new AzureHttpClientProvider(handle));
			temperature.ifPresent(builder::temperature);
			return builder.build();

		} else {
			var builder = AnthropicChatModel.builder()
					.apiKey(apiKey)
					.modelName(modelName)
					.httpClientBuilder(httpClientBuilder)
					.cacheTools(true)
					.cacheSystemMessages(true)
					.listeners(listeners);
			temperature.ifPresent(builder::temperature);
			return builder.build();
		}
	}

	private StreamingChatModel createStreamingChatModel(ChatModelListener listener) {
		String apiKey = requireApiKey();

		final String modelName = settings.getModelName();
		final Optional<Double> temperature = Optional.ofNullable(settings.getTemperature());
		final List<ChatModelListener> listeners = List.of(listener);

		HttpClientBuilder httpClientBuilder = createHttpClientBuilder();
		// Built for every provider and kept for cancel() and the cancellation reset in chatStream;
		// the Azure streaming model wraps this same handle.
		this.httpHandle = httpClientBuilder.build();

		if (settings instanceof OpenAiSettings) {
			var builder = OpenAiStreamingChatModel.builder()
					.apiKey(apiKey)
					.modelName(modelName)
					.listeners(listeners)
					.httpClientBuilder(httpClientBuilder);
			temperature.ifPresent(builder::temperature);
			return builder.build();

		} else if (settings instanceof AzureOpenAiSettings) {
			var builder = AzureOpenAiStreamingChatModel.builder()
					.endpoint(settings.getEndpoint())
					.apiKey(apiKey)
					.deploymentName(modelName)
					.listeners(listeners)
					.httpClientProvider(new AzureHttpClientProvider(this.httpHandle));
			temperature.ifPresent(builder::temperature);
			return builder.build();

		} else {
			var builder = AnthropicStreamingChatModel.builder()
					.apiKey(apiKey)
					.modelName(modelName)
					.httpClientBuilder(httpClientBuilder)
					.cacheTools(true)
					.cacheSystemMessages(true)
					.listeners(listeners);
			temperature.ifPresent(builder::temperature);
			return builder.build();
		}
	}

	private ChatModelListener createListener() {
		return new ModelListener(this);
	}


	void onResponse(ChatModelResponseContext responseContext) {
		// Reads the volatile consumer once; with no consumer set, responses are ignored. Otherwise
		// each tool execution request in the response is passed on in order as name and argument
		// string.
		BiConsumer consumer = this.toolCallConsumer;
		if( null == consumer  ) {
			return;
		}

		AiMessage message = responseContext.chatResponse().aiMessage();
		if( message.hasToolExecutionRequests()) {
			message.toolExecutionRequests().forEach(req -> {
				consumer.accept( req.name(), req.arguments() );
			});
		}

	}

}
