package t3.utils.connman;

/**
 * Where the user asked to open a connection.
 */
public enum ConnectionOrigin {
  CONNECTION_MANAGER, RECENT_CONNECTION, RESTORED_TAB, AI_HELPER
}
