package t3.mcp.server;

import java.net.InetSocketAddress;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.pmw.tinylog.Logger;

import io.modelcontextprotocol.server.McpServer;
import io.modelcontextprotocol.server.McpSyncServer;
import io.modelcontextprotocol.server.transport.HttpServletSseServerTransportProvider;
import io.modelcontextprotocol.spec.McpSchema;
import t3.mcp.context.ToolServiceProvider;
import t3.mcp.tools.Studio3TToolService;
import t3.utils.prefs.PropertyStores;

/**
 * The MCP server: offers the tool service's MCP tools to other programs through the MCP SDK's
 * HTTP/SSE transport (events at /sse, messages at /mcp/message) on 127.0.0.1, port from the setting
 * {@code mcp.port}. The program starts it with its window and stops it on shutdown.
 */
public final class McpToolServer {

    public static final String PORT_KEY = "mcp.port";
    public static final String DEFAULT_PORT = "8765";

    private static McpToolServer running;

    private final Server jetty;
    private final McpSyncServer mcp;

    private McpToolServer(int port) throws Exception {
        HttpServletSseServerTransportProvider transport = HttpServletSseServerTransportProvider.builder()
                .messageEndpoint("/mcp/message").build();
        mcp = McpServer.sync(transport)
                .serverInfo("eldanex", "1.0")
                .capabilities(McpSchema.ServerCapabilities.builder().tools(true).build())
                .tools(new Studio3TToolService(ToolServiceProvider.provide()).getMcpToolSpecifications())
                .build();
        jetty = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(transport);
        // The SSE transport holds each event stream open as an asynchronous request. Without async
        // support on the servlet, the servlet container refuses to start async processing.
        holder.setAsyncSupported(true);
        context.addServlet(holder, "/*");
        jetty.setHandler(context);
        // If Jetty fails to start, the MCP server is closed and Jetty stopped before the exception
        // is rethrown, so a half-started server keeps no port open. start() then logs the rethrown
        // exception.
        try {
            jetty.start();
        } catch (Exception e) {
            mcp.close();
            jetty.stop();
            throw e;
        }
    }

    /** Starts the server on the port of the settings; a failure is logged and the program goes on. */
    public static synchronized void start() {
        String port = PropertyStores.settings().getString(PORT_KEY, DEFAULT_PORT);
        try {
            // A port that is not a number throws NumberFormatException, which the catch below
            // logs. Surrounding spaces are allowed, so " 8765 " gives 8765.
            running = new McpToolServer(Integer.parseInt(port.trim()));
            Logger.info("MCP server listening on http://127.0.0.1:{}/sse", port());
        } catch (Exception e) {
            Logger.error(e, "Unable to start the MCP server on port {}", port);
        }
    }

    /** The port the running server listens on, or -1. */
    public static synchronized int port() {
        // Server(InetSocketAddress) sets up exactly one ServerConnector, so the first connector is
        // the one to read.
        return running != null ? ((ServerConnector) running.jetty.getConnectors()[0]).getLocalPort() : -1;
    }

    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.mcp.close();
        try {
            running.jetty.stop();
        } catch (Exception e) {
            Logger.warn(e, "Unable to stop the MCP server");
        }
        // Cleared even when Jetty fails to stop, so port() gives -1 afterwards.
        running = null;
    }
}
