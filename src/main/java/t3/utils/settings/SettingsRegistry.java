package t3.utils.settings;

import java.util.Arrays;
import java.util.stream.Collectors;

import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The program's stored window layout (the side panes' split weights...), kept in the property
 * store named "layouts" of the data folder.
 */
public class SettingsRegistry {

  private static final SettingsRegistry INSTANCE = new SettingsRegistry();

  public static SettingsRegistry instance() {
    return INSTANCE;
  }

  public Layouts layouts() {
    // Wraps the store anew on every call and holds no state of its own.
    return new Layouts(PropertyStores.instance().store("layouts"));
  }

  /** The stored size of the named window. */
  public WindowSettings window(String name) {
    // Looks nothing up; the name is the key read and written later.
    return new WindowSettings(name);
  }

  /** Nothing to do: the stores write every change at once. */
  public void flush() {
  }

  /** Integer arrays in a property store, as comma-separated values. */
  public static class Layouts {
    private final PropertyStore store;

    Layouts(PropertyStore store) {
      this.store = store;
    }

    /** The stored array of the key, or the default when none (or no readable one) is stored. */
    public int[] getIntArray(String key, int[] defaultValue) {
      // Null means nothing is stored under the key.
      String value = store.getString(key);
      if (value == null) {
        return defaultValue;
      }
      try {
        // "800,600" gives {800, 600}. The length is not checked. Spaces or an empty value fail to
        // parse and yield the default.
        return Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray();
      } catch (NumberFormatException e) {
        return defaultValue;
      }
    }

    public void putIntArray(String key, int[] value) {
      // An empty array is stored as "", which reads back as the default.
      store.putString(key, Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(",")));
    }
  }
}
