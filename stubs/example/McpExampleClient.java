package example;

import java.util.Map;

import io.modelcontextprotocol.client.McpClient;
import io.modelcontextprotocol.client.McpSyncClient;
import io.modelcontextprotocol.client.transport.HttpClientSseClientTransport;
import io.modelcontextprotocol.json.McpJsonMapper;
import io.modelcontextprotocol.json.TypeRef;
import io.modelcontextprotocol.spec.McpSchema;

/**
 * Example MCP client (the MCP SDK's own): lists the tools the running program's MCP server offers
 * and calls one. Arguments: port (default 8765), tool name (default list_connections), the tool's
 * arguments as JSON (default {}).
 */
public final class McpExampleClient {

  public static void main(String[] args) throws java.io.IOException {
    String port = args.length > 0 ? args[0] : "8765";
    String tool = args.length > 1 ? args[1] : "list_connections";
    Map<String, Object> arguments = McpJsonMapper.getDefault().readValue(args.length > 2 ? args[2] : "{}",
        new TypeRef<Map<String, Object>>() { });
    try (McpSyncClient client = McpClient.sync(HttpClientSseClientTransport.builder("http://127.0.0.1:" + port).build())
        .build()) {
      client.initialize();
      for (McpSchema.Tool t : client.listTools().tools()) {
        System.out.println("tool: " + t.name());
      }
      McpSchema.CallToolResult result = client.callTool(new McpSchema.CallToolRequest(tool, arguments));
      for (McpSchema.Content content : result.content()) {
        System.out.println((Boolean.TRUE.equals(result.isError()) ? "error: " : "") + ((McpSchema.TextContent) content).text());
      }
    }
  }
}
