package t3.utils.settings.session;

import java.util.List;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.Connection;

/**
 * The user's current work session, named after its first open connection ("" with none).
 */
public record AppSession(String name) {

  public static AppSession current() {
    MainWindow window = MainWindow.getInstance();
    // Before the main window exists there are no connections, and the name is "".
    List<Connection> connections = window == null ? List.of() : window.getConnectionManager().getConnections();
    return new AppSession(connections.isEmpty() ? "" : connections.get(0).getConnectionName());
  }
}
