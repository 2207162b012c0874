package t3.utils.settings;

/**
 * The stored size of a window, kept under the window's name among the layouts.
 */
public class WindowSettings {

  private final String name;

  WindowSettings(String name) {
    this.name = name;
  }

  /** The stored width and height, or the given ones when none is stored. */
  public int[] getSize(int width, int height) {
    // A stored value of another length is returned as it stands, not padded or cut to two.
    return SettingsRegistry.instance().layouts().getIntArray(name, new int[] {width, height});
  }

  public void setSize(int width, int height) {
    // Stored as "width,height" under the window's name, in the same key space as the other
    // layouts.
    SettingsRegistry.instance().layouts().putIntArray(name, new int[] {width, height});
  }
}
