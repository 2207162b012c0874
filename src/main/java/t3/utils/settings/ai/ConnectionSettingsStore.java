package t3.utils.settings.ai;

/**
 * The connection settings (proxy) the AI helper reaches its provider through, read from the same
 * settings store, with listeners of their own.
 */
public class ConnectionSettingsStore extends AiSettingsStore {

  /**
   * A separate instance, so its listeners are its own, while getString reads the same store.
   */
  private static final ConnectionSettingsStore INSTANCE = new ConnectionSettingsStore();

  public static ConnectionSettingsStore getInstance() {
    return INSTANCE;
  }
}
