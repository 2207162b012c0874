package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for an Azure OpenAI endpoint: POST .../openai/deployments/NAME/chat/completions, plain
 * or streamed (server-sent events), over HTTPS on 127.0.0.1 (the Azure client sends its key over
 * HTTPS only). Run it with {@code java standin.AiEndpointStandIn [port [api-key [key-store]]]}
 * (default 8089, "standin-key" and target/ai-standin.p12); tests call
 * {@link #start(int, String, Path)}. Its certificate, made by the JDK's keytool for 127.0.0.1 into
 * the key store (password "changeit") when the file is missing, is trusted by a program started
 * with that file as its trust store ({@link #trustStoreProperties(Path)}). It answers from what it
 * is sent:
 * <ul>
 * <li>a request without the api-key it was started with gets 401;</li>
 * <li>a last user message "status NNN" gets that HTTP status with an error body;</li>
 * <li>a last user message naming tools the request offers gets a call of the longest named, whose
 * arguments are the first JSON object in the message ({} when none);</li>
 * <li>a tool result gets "Tool NAME answered: RESULT";</li>
 * <li>otherwise "Received N messages. Last user message: TEXT".</li>
 * </ul>
 * A streamed answer comes word by word, 20 ms apart.
 */
public final class AiEndpointStandIn implements AutoCloseable {

  private static final ObjectMapper JSON = new ObjectMapper();
  private static final Pattern STATUS = Pattern.compile("^status (\\d{3})$");

  private static final String PASSWORD = "changeit";

  private final HttpsServer server;
  private final String apiKey;
  private volatile String lastRequest;

  private AiEndpointStandIn(HttpsServer server, String apiKey) {
    this.server = server;
    this.apiKey = apiKey;
  }

  /** Starts the stand-in on the given loopback port; 0 picks a free one. */
  public static AiEndpointStandIn start(int port, String apiKey, Path keyStore) throws Exception {
    if (!Files.exists(keyStore)) {
      Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
          "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
          "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
          "-keystore", keyStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
      if (keytool.waitFor() != 0) {
        throw new IOException("keytool failed");
      }
    }
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(keyStore)) {
      store.load(in, PASSWORD.toCharArray());
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, PASSWORD.toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keys.getKeyManagers(), null, null);
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    AiEndpointStandIn standIn = new AiEndpointStandIn(server, apiKey);
    server.createContext("/openai/deployments/", standIn::handle);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    return standIn;
  }

  /** The endpoint setting that points at this stand-in. */
  public String getEndpoint() {
    return "https://127.0.0.1:" + server.getAddress().getPort();
  }

  /** The system properties that make a JVM trust the stand-in made with this key store. */
  public static Map<String, String> trustStoreProperties(Path keyStore) {
    return Map.of("javax.net.ssl.trustStore", keyStore.toAbsolutePath().toString(),
        "javax.net.ssl.trustStorePassword", PASSWORD, "javax.net.ssl.trustStoreType", "PKCS12");
  }

  /** The body of the last chat request received. */
  public String lastRequest() {
    return lastRequest;
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      lastRequest = body;
      if (!apiKey.equals(exchange.getRequestHeaders().getFirst("api-key"))) {
        sendError(exchange, 401, "Access denied due to invalid subscription key.");
        return;
      }
      JsonNode request = JSON.readTree(body);
      JsonNode messages = request.path("messages");
      JsonNode last = messages.path(messages.size() - 1);
      String lastText = last.path("content").asText("");
      Matcher status = STATUS.matcher(lastText.trim());
      if ("user".equals(last.path("role").asText()) && status.matches()) {
        sendError(exchange, Integer.parseInt(status.group(1)), "Error asked for by the message.");
        return;
      }
      String model = exchange.getRequestURI().getPath().split("/")[3];
      ObjectNode message = answer(request, messages, last);
      if (request.path("stream").asBoolean()) {
        stream(exchange, model, message);
      } else {
        ObjectNode choice = JSON.createObjectNode().put("index", 0);
        choice.set("message", message);
        choice.put("finish_reason", message.has("tool_calls") ? "tool_calls" : "stop");
        ObjectNode response = completion(model, "chat.completion", choice);
        ObjectNode usage = response.putObject("usage");
        // Token counts here are the body length divided by 4, with 1 completion token, not counts
        // from the real service's tokenizer.
        usage.put("prompt_tokens", body.length() / 4).put("completion_tokens", 1).put("total_tokens", body.length() / 4 + 1);
        send(exchange, 200, JSON.writeValueAsBytes(response));
      }
    }
  }

  private ObjectNode answer(JsonNode request, JsonNode messages, JsonNode last) {
    ObjectNode message = JSON.createObjectNode().put("role", "assistant");
    if ("tool".equals(last.path("role").asText())) {
      String tool = "";
      for (JsonNode m : messages) {
        for (JsonNode call : m.path("tool_calls")) {
          if (call.path("id").asText().equals(last.path("tool_call_id").asText())) {
            tool = call.path("function").path("name").asText();
          }
        }
      }
      return message.put("content", "Tool " + tool + " answered: " + last.path("content").asText());
    }
    String text = last.path("content").asText("");
    String name = "";
    for (JsonNode tool : request.path("tools")) {
      String offered = tool.path("function").path("name").asText();
      if (text.contains(offered) && offered.length() > name.length()) {
        name = offered;
      }
    }
    if (!name.isEmpty()) {
      int start = text.indexOf('{', text.indexOf(name));
      int end = text.lastIndexOf('}');
      String arguments = start >= 0 && end > start ? text.substring(start, end + 1) : "{}";
      ObjectNode call = message.putArray("tool_calls").addObject();
      call.put("id", "call_" + messages.size()).put("type", "function");
      call.putObject("function").put("name", name).put("arguments", arguments);
      return message;
    }
    return message.put("content", "Received " + messages.size() + " messages. Last user message: " + text);
  }

  private void stream(HttpExchange exchange, String model, ObjectNode message) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
    exchange.sendResponseHeaders(200, 0);
    OutputStream out = exchange.getResponseBody();
    if (message.has("tool_calls")) {
      ObjectNode delta = message.deepCopy();
      ((ObjectNode) delta.path("tool_calls").get(0)).put("index", 0);
      writeChunk(out, model, delta, null);
    } else {
      String[] words = message.path("content").asText().split("(?<= )");
      for (int i = 0; i < words.length; i++) {
        ObjectNode delta = JSON.createObjectNode();
        if (i == 0) {
          delta.put("role", "assistant");
        }
        writeChunk(out, model, delta.put("content", words[i]), null);
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          return;
        }
      }
    }
    writeChunk(out, model, JSON.createObjectNode(), message.has("tool_calls") ? "tool_calls" : "stop");
    out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
    out.flush();
  }

  private void writeChunk(OutputStream out, String model, ObjectNode delta, String finishReason) throws IOException {
    ObjectNode choice = JSON.createObjectNode().put("index", 0);
    choice.set("delta", delta);
    choice.put("finish_reason", finishReason);
    ObjectNode chunk = completion(model, "chat.completion.chunk", choice);
    out.write(("data: " + JSON.writeValueAsString(chunk) + "\n\n").getBytes(StandardCharsets.UTF_8));
    out.flush();
  }

  private static ObjectNode completion(String model, String object, ObjectNode choice) {
    ObjectNode response = JSON.createObjectNode();
    // Every answer has the same fixed id here, while the real service gives each completion its
    // own id.
    response.put("id", "chatcmpl-standin").put("object", object)
        .put("created", System.currentTimeMillis() / 1000).put("model", model);
    ArrayNode choices = response.putArray("choices");
    choices.add(choice);
    return response;
  }

  private static void sendError(HttpExchange exchange, int status, String text) throws IOException {
    ObjectNode error = JSON.createObjectNode();
    error.putObject("error").put("code", String.valueOf(status)).put("message", text);
    send(exchange, status, JSON.writeValueAsBytes(error));
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    exchange.getResponseBody().write(body);
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path keyStore = Paths.get(args.length > 2 ? args[2] : "target/ai-standin.p12");
    AiEndpointStandIn standIn = start(port, args.length > 1 ? args[1] : "standin-key", keyStore);
    System.out.println("AI endpoint stand-in listening on " + standIn.getEndpoint());
    StringBuilder options = new StringBuilder();
    trustStoreProperties(keyStore).forEach((key, value) -> options.append(" -D").append(key).append('=').append(value));
    System.out.println("Start the program with MAVEN_OPTS=\"" + options.toString().trim() + "\"");
  }
}
