/*
 * Opens a saved connection by id and answers with a sentence either way. If the context already
 * reports the connection open, nothing is opened; otherwise context.connect runs, and the host and
 * port come from the saved info.
 */
package t3.mcp.tools;

import t3.mcp.context.ConnectionContext;
import t3.utils.connman.ConnectionInfo;

/**
 * connect: opens a saved connection in the program, as the user would.
 */
class ConnectTool extends DatabaseTool {

    ConnectTool(ConnectionContext context) {
        super(context);
    }

    String connect(String connectionId) throws Exception {
        ConnectionInfo info = context.find(required(connectionId, "connectionId"));
        if (context.isConnected(info)) {
            return "Connection '" + info.getName() + "' is already open.";
        }
        context.connect(connectionId);
        return "Connected to '" + info.getName() + "' (" + info.getHost() + ":" + info.getPort() + ").";
    }
}
