package t3.utils.connman;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import t3.utils.ThrowableMessages;
import t3.utils.swt.DisplayProvider;

/**
 * The open connections of the program; opens and closes them and tells its listeners.
 */
public class ConnectionManager {

  /** Told when a connection opens or closes. */
  public interface Listener {
    void connectionOpened(Connection connection);

    void connectionClosed(Connection connection);
  }

  /**
   * Keyed by the saved connection's id; insertion order is the order getConnections returns.
   */
  private final Map<UUID, Connection> connections = new LinkedHashMap<>();
  /**
   * Copy-on-write, so a listener may add or remove listeners while it is being told.
   */
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  /**
   * Opens the saved connection, or returns it if it is open already. The server is asked for its
   * databases first, so a server that does not answer fails here.
   *
   * @param info the saved connection
   * @param showErrors whether a failure is shown to the user (else only logged)
   * @param origin where the user asked for it
   * @return the open connection, or null if it could not be opened
   */
  public Connection openConnection(ConnectionInfo info, boolean showErrors, ConnectionOrigin origin) {
    Connection connection;
    // one opening at a time, so two jobs on one closed connection share it; the listeners are told
    // past the lock, as telling them waits for the UI thread
    synchronized (connections) {
      // An open connection is returned as it is, even if the saved host or port changed since.
      connection = connections.get(info.getId());
      if (connection != null) {
        return connection;
      }
      Logger.info("Opening connection {} ({})", info.getDisplayName(), origin);
      connection = new Connection(info);
      try {
        // Asks the server once, so a dead server fails here within the 2 s timeout rather than on
        // first use.
        connection.getDatabaseNames();
      } catch (RuntimeException e) {
        // Releases the client of a failed attempt before giving up.
        connection.close();
        Logger.warn(e, "Unable to open connection {}", info.getDisplayName());
        if (showErrors) {
          MessageDialog.openError(MainWindow.getShell(), "Connection failed",
              "Unable to connect to " + info.getDisplayName() + ":\n" + ThrowableMessages.messageOf(e));
        }
        return null;
      }
      // Only a connection that answered is recorded as open.
      connections.put(info.getId(), connection);
    }
    // Stamps the opening time for the recent list; put rewrites connections.xml on every opening.
    info.setLastOpened(System.currentTimeMillis());
    ConnectionRegistry.getInstance().put(info);
    // An effectively final copy for the lambda.
    Connection opened = connection;
    for (Listener listener : listeners) {
      // On the UI thread, which a task's job opening its connection is not.
      DisplayProvider.getDisplay().syncExec(() -> listener.connectionOpened(opened));
    }
    return connection;
  }

  /** The open connections, in the order they were opened. */
  public List<Connection> getConnections() {
    return new ArrayList<>(connections.values());
  }

  /** The open connection with this id, or null. */
  public Connection getConnection(UUID id) {
    return connections.get(id);
  }

  public boolean isOpen(ConnectionInfo info) {
    return connections.containsKey(info.getId());
  }

  /** Closes the connection and tells the listeners. */
  public void closeConnection(Connection connection) {
    // Closing a connection that is not open does nothing and tells no one.
    if (connections.remove(connection.getId()) == null) {
      return;
    }
    connection.close();
    for (Listener listener : listeners) {
      // Listeners are told on the calling thread here, not through the UI thread.
      listener.connectionClosed(connection);
    }
  }

  /** Closes every open connection. */
  public void closeAll() {
    // Iterates a copy, as closeConnection removes entries from the map.
    for (Connection connection : new ArrayList<>(connections.values())) {
      closeConnection(connection);
    }
  }
}
