package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the task service the aggregation sender posts to: the JDK's HTTP server on
 * 127.0.0.1. {@code POST /task-api/tasks} takes a task with a bearer token, checks its JSON shape
 * and keeps it; {@code GET /task-api/tasks} lists the kept tasks. Without a token it answers 401.
 * Run it with {@code java standin.TaskServiceStandIn [port]} (default 8090); tests call
 * {@link #start(int)}.
 */
public final class TaskServiceStandIn implements AutoCloseable {

  private static final String[] CONFIG_FIELDS = { "type", "projectId", "connectionId", "database", "collection", "pipeline" };

  private final HttpServer server;
  private final JsonArray tasks = new JsonArray();
  private final AtomicInteger ids = new AtomicInteger();

  private TaskServiceStandIn(HttpServer server) {
    this.server = server;
    server.createContext("/task-api/tasks", this::handle);
    server.start();
  }

  /** Starts the stand-in on the given loopback port; 0 picks a free one. */
  public static TaskServiceStandIn start(int port) throws IOException {
    return new TaskServiceStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  /** The tasks received so far. */
  public synchronized JsonArray getTasks() {
    return tasks.deepCopy();
  }

  private void handle(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
      answer(exchange, 401, error("missing bearer token"));
    } else if ("GET".equals(exchange.getRequestMethod())) {
      answer(exchange, 200, getTasks());
    } else if ("POST".equals(exchange.getRequestMethod())) {
      JsonElement task;
      try {
        task = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
      } catch (RuntimeException e) {
        answer(exchange, 400, error("body is not JSON: " + e.getMessage()));
        return;
      }
      String fault = checkShape(task);
      if (fault != null) {
        answer(exchange, 400, error(fault));
        return;
      }
      task.getAsJsonObject().addProperty("id", ids.incrementAndGet());
      synchronized (this) {
        tasks.add(task);
      }
      answer(exchange, 201, task);
    } else {
      answer(exchange, 405, error("method not allowed"));
    }
  }

  /** What is wrong with the task's shape, null if nothing. */
  private static String checkShape(JsonElement task) {
    if (!task.isJsonObject() || !isString(task.getAsJsonObject().get("name"))) {
      return "a task needs a name";
    }
    JsonElement config = task.getAsJsonObject().get("config");
    if (config == null || !config.isJsonObject()) {
      return "a task needs a config";
    }
    for (String field : CONFIG_FIELDS) {
      if (!isString(config.getAsJsonObject().get(field))) {
        return "the config needs " + field;
      }
    }
    return null;
  }

  private static boolean isString(JsonElement element) {
    return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString();
  }

  private static JsonObject error(String message) {
    JsonObject error = new JsonObject();
    error.addProperty("error", message);
    return error;
  }

  private static void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
    byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  @Override
  public void close() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    TaskServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    System.out.println("Task service stand-in listening on http://127.0.0.1:" + standIn.getPort());
  }
}
