package t3.utils.mongo.connection.status;

import java.util.UUID;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;

/**
 * The status of the saved connections: a connection is ready while the main window has it open.
 */
public class ConnectionStatusRegistry {
  private static final ConnectionStatusRegistry INSTANCE = new ConnectionStatusRegistry();

  public static ConnectionStatusRegistry getInstance() {
    return INSTANCE;
  }

  /** The status of the saved connection with this id, or null if there is none. */
  public ConnectionStatus get(UUID id) {
    ConnectionInfo info = ConnectionRegistry.getInstance().findById(id);
    if (info == null) {
      return null;
    }
    MainWindow window = MainWindow.getInstance();
    // The status is a snapshot made on each call. Before the main window exists, every connection
    // reads as not ready.
    return new ConnectionStatus(window != null && window.getConnectionManager().isOpen(info));
  }
}
