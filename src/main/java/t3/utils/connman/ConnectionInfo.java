package t3.utils.connman;

import java.util.UUID;

/**
 * A saved connection: where the server is and how to open it. Kept by {@link ConnectionRegistry}.
 */
public class ConnectionInfo {

  /**
   * The id stays the same when name, host or port change; ConnectionManager keys open connections
   * by it.
   */
  private UUID id = UUID.randomUUID();
  private String name;
  /**
   * Default: a local server on MongoDB's standard port.
   */
  private String host = "localhost";
  private int port = 27017;
  private String defaultName;
  private boolean readOnly;
  /** When the connection was last opened (ms since the epoch), 0 if never: the recent list. */
  private long lastOpened;

  public ConnectionInfo() {
  }

  /**
   * Gets a fresh random id; no default database, not read-only.
   */
  public ConnectionInfo(String name, String host, int port) {
    this.name = name;
    this.host = host;
    this.port = port;
  }

  public UUID getId() {
    return id;
  }

  /** The task service's project of the connection: a connection saved here is a project of its own. */
  public UUID getProjectId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  /** The default database, null or empty if none. */
  public String getDefaultName() {
    return defaultName;
  }

  public void setDefaultName(String defaultName) {
    this.defaultName = defaultName;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public long getLastOpened() {
    return lastOpened;
  }

  public void setLastOpened(long lastOpened) {
    this.lastOpened = lastOpened;
  }

  /** The server address, host:port. */
  public String getDescription() {
    return host + ":" + port;
  }

  /** The name and the server address, as lists show a connection. */
  public String getDisplayName() {
    // Example: name "Local" gives "Local (localhost:27017)"; a null name shows as "null".
    return name + " (" + getDescription() + ")";
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
