/*
 * Lists every saved connection in the context, open or not, with its id as text, its name, whether
 * the context reports it open, and host:port; the tool itself sends no database command.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import t3.mcp.context.ConnectionContext;
import t3.utils.connman.ConnectionInfo;

/**
 * list_connections: the saved connections, each with its id, name, server and whether it is open.
 */
class ListConnectionsTool extends DatabaseTool {

    ListConnectionsTool(ConnectionContext context) {
        super(context);
    }

    String execute() {
        List<Document> connections = new ArrayList<>();
        for (ConnectionInfo info : context.savedConnections()) {
            connections.add(new Document("connectionId", info.getId().toString())
                    .append("name", info.getName())
                    .append("isConnected", context.isConnected(info))
                    .append("serverAddress", info.getHost() + ":" + info.getPort()));
        }
        return toJson(new Document("connections", connections));
    }
}
