package t3.utils.prefs;

import java.util.HashMap;
import java.util.Map;

import app.eldanex.gui.MainWindow;

/**
 * The program's named property stores, each kept as NAME.properties in the data folder's prefs
 * folder. The settings the program reads (AI helper, proxy, MCP port, tool paths...) are in the
 * store named {@link #SETTINGS}.
 */
public class PropertyStores {

  public static final String SETTINGS = "settings";

  private static final PropertyStores INSTANCE = new PropertyStores();

  /**
   * HashMap is not thread-safe; it is only touched inside the synchronized store().
   */
  private final Map<String, PropertyStore> stores = new HashMap<>();

  public static PropertyStores instance() {
    return INSTANCE;
  }

  /** The store of the name, read from its file on first use. */
  public synchronized PropertyStore store(String name) {
    // There is one store per name, so all callers share its values and its writes; e.g. "settings"
    // comes from prefs/settings.properties in the data folder.
    return stores.computeIfAbsent(name,
        key -> new PropertyStore(MainWindow.dataFolder().resolve("prefs").resolve(key + ".properties")));
  }

  /** The program's settings store. */
  public static PropertyStore settings() {
    return INSTANCE.store(SETTINGS);
  }
}
