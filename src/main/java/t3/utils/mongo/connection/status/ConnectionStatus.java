package t3.utils.mongo.connection.status;

/**
 * Whether a saved connection is open, so that a job can use it at once.
 */
public class ConnectionStatus {
  private final boolean ready;

  /**
   * Package-private: only the registry makes statuses.
   */
  ConnectionStatus(boolean ready) {
    this.ready = ready;
  }

  public boolean isReady() {
    return ready;
  }
}
