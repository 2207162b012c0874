package t3.eldanex.gui.chatGPT.composite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.AiEndpointStandIn;
import standin.MongoStandIn;
import t3.eldanex.gui.chatGPT.assistant.ChatService;
import t3.eldanex.gui.chatGPT.assistant.StreamingResponseHandler;
import t3.eldanex.gui.chatGPT.model.ChatRequest;
import t3.utils.certs.provider.CertificateLoader;
import t3.utils.certs.provider.CertificateProvider;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The AI helper's chat service against the AI endpoint stand-in, with Azure OpenAI settings saved
 * as the settings pane saves them.
 */
class ChatServiceTest {

	/**
	 * Package-visible so the helper panel test can read the last request and close the endpoint.
	 */
	static AiEndpointStandIn endpoint;
	/**
	 * Kept so exactly the properties that were set can be cleared afterwards.
	 */
	private static Map<String, String> trustStore;
	/**
	 * The provider that was in place before, restored after the tests.
	 */
	private static CertificateProvider certificates;
	private final PropertyStore settings = PropertyStores.settings();

	@BeforeAll
	static void startEndpoint() throws Exception {
		Path keyStore = Files.createTempDirectory("ai-standin").resolve("standin.p12");
		// Port 0 lets the system choose a free port; getEndpoint then gives the address to save in
		// the settings.
		endpoint = AiEndpointStandIn.start(0, "test-key", keyStore);
		// As in a program started with the stand-in's trust store: the certificates are loaded anew.
		trustStore = AiEndpointStandIn.trustStoreProperties(keyStore);
		trustStore.forEach(System::setProperty);
		certificates = CertificateLoader.DEFAULT_PROVIDER;
		CertificateLoader.DEFAULT_PROVIDER = CertificateLoader.platformDefault();
	}

	@AfterAll
	static void stopEndpoint() {
		endpoint.close();
		trustStore.keySet().forEach(System::clearProperty);
		CertificateLoader.DEFAULT_PROVIDER = certificates;
	}

	@BeforeEach
	void saveSettings() {
		settings.putString("ai.provider", "Azure OpenAI");
		settings.putString("ai.apiKey", "test-key");
		settings.putString("ai.model", "helper");
		settings.putString("ai.endpoint", endpoint.getEndpoint());
	}

	private ChatService service(String conversationId) {
		// Each service reads the settings current at creation, which is why the error test builds
		// a new one after every settings change.
		ChatService service = AiClientFactory.SAVED_SETTINGS.create(conversationId);
		service.initialize();
		return service;
	}

	/** Streams the message; the future ends with the whole answer or the error. */
	private static CompletableFuture<String> stream(ChatService service, String message, List<String> parts) {
		// Partial answers are appended to parts as they arrive; the future completes with the
		// whole answer or fails with the error given to onError.
		CompletableFuture<String> result = new CompletableFuture<>();
		service.chatStream(new ChatRequest(message, null), new StreamingResponseHandler() {
			@Override
			public void onPartialResponse(String partialResponse) {
				parts.add(partialResponse);
			}

			@Override
			public void onComplete(String response) {
				result.complete(response);
			}

			@Override
			public void onError(Throwable error) {
				result.completeExceptionally(error);
			}
		});
		return result;
	}

	/**
	 * Returns the cause of the stream's failure and fails the test if the stream succeeds or takes
	 * longer than 30 seconds.
	 */
	private static Exception streamError(ChatService service, String message) throws Exception {
		try {
			stream(service, message, new ArrayList<>()).get(30, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			return (Exception) e.getCause();
		}
		// fail always throws; its generic return type lets it stand as this method's return value.
		return fail("no error");
	}

	@Test
	void chatRemembersTheConversationAndSendsTheActiveConnection() {
		try (MongoStandIn mongo = MongoStandIn.start(0)) {
			ConnectionManager manager = new ConnectionManager();
			ConnectionInfo info = new ConnectionInfo("local", "127.0.0.1", mongo.getPort());
			Connection connection = manager.openConnection(info, false, ConnectionOrigin.CONNECTION_MANAGER);
			ChatService service = service("blocking");
			service.setConnection(connection, "shop");

			// The count of messages sent grows by two per turn, because each earlier question and
			// answer is sent again.
			assertEquals("Received 2 messages. Last user message: hello", service.chat(new ChatRequest("hello", null)));
			assertEquals("Received 4 messages. Last user message: again", service.chat(new ChatRequest("again", null)));
			// The system prompt names the connection id and database set on the service.
			assertTrue(endpoint.lastRequest().contains("Use connectionId '" + connection.getId() + "'"));
			assertTrue(endpoint.lastRequest().contains("Database name:'shop'"));
			manager.closeAll();
		}
	}

	@Test
	void streamedChatRemembersTheConversationAndCancelStopsIt() throws Exception {
		ChatService service = service("streamed");
		// A synchronized list, because the stream's callbacks can add parts from another thread
		// while the test reads them.
		List<String> parts = Collections.synchronizedList(new ArrayList<>());
		assertEquals("Received 2 messages. Last user message: hi there",
				stream(service, "hi there", parts).get(10, TimeUnit.SECONDS));
		// The answer is streamed one word per part, each with its trailing space except the last.
		assertEquals(List.of("Received ", "2 ", "messages. ", "Last ", "user ", "message: ", "hi ", "there"), parts);
		assertEquals("Received 4 messages. Last user message: more",
				stream(service, "more", new ArrayList<>()).get(10, TimeUnit.SECONDS));

		List<String> longParts = Collections.synchronizedList(new ArrayList<>());
		// A 200-word prompt gives a long answer; the test spins until the first part arrives, for
		// up to 10 seconds, and then cancels.
		CompletableFuture<String> cancelled = stream(service, "word ".repeat(200), longParts);
		long deadline = System.currentTimeMillis() + 10_000;
		while (longParts.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.onSpinWait();
		}
		service.cancel();
		try {
			cancelled.get(5, TimeUnit.SECONDS);
			fail("a cancelled stream completed");
		} catch (java.util.concurrent.ExecutionException e) {
			// The cancelled future must end with an error within 5 seconds; fewer than 100 parts
			// shows streaming stopped early.
			assertTrue(longParts.size() < 100, "parts after cancel: " + longParts.size());
		}
	}

	@Test
	void aToolCallRunsThroughTheToolService() {
		ChatService service = service("tools");
		List<String> calls = new ArrayList<>();
		// Records each tool call as its name and arguments.
		service.setToolCallConsumer((name, arguments) -> calls.add(name + " " + arguments));
		String answer = service.chat(new ChatRequest("which connections? list_connections", null));
		// The prompt names list_connections, and the endpoint calls it with empty arguments.
		assertEquals(List.of("list_connections {}"), calls);
		assertTrue(answer.startsWith("Tool list_connections answered: "), answer);
	}

	@Test
	void failuresAreClassified() throws Exception {
		ChatService service = service("errors");
		// The prompts ask the endpoint for those HTTP statuses: 429 is classified as RATE_LIMIT
		// and 500 as SERVER_ERROR.
		assertEquals("RATE_LIMIT", ErrorClassifier.classify(streamError(service, "status 429")).category());
		assertEquals("SERVER_ERROR", ErrorClassifier.classify(streamError(service, "status 500")).category());
		try {
			service.chat(new ChatRequest("status 429", null));
			fail("no error");
		} catch (RuntimeException e) {
			// The blocking call throws instead of returning; its classification holds the
			// category, the status code and the exception's simple class name.
			assertEquals(new ClassifiedError("RATE_LIMIT", 429, e.getClass().getSimpleName()), ErrorClassifier.classify(e));
		}

		settings.putString("ai.apiKey", "wrong-key");
		assertEquals("AUTH", ErrorClassifier.classify(streamError(service("wrong key"), "hello")).category());

		settings.putString("ai.apiKey", "test-key");
		// Binding and closing a socket yields a port that nothing listens on, so the connection is
		// refused and classified as NETWORK.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			settings.putString("ai.endpoint", "https://127.0.0.1:" + closed.getLocalPort());
		}
		assertEquals("NETWORK", ErrorClassifier.classify(streamError(service("refused"), "hello")).category());

		// With an empty key the service is not ready: the blocking call returns an error text
		// instead of throwing, and the stream fails with CONFIG.
		settings.putString("ai.apiKey", "");
		ChatService unset = service("no key");
		assertFalse(unset.isReady());
		assertEquals("Failed to get the AI Bot instance.", unset.chat(new ChatRequest("hello", null)));
		assertEquals("CONFIG", ErrorClassifier.classify(streamError(unset, "hello")).category());
	}
}
