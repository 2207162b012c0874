package t3.utils.gui.theming;

/**
 * The current theme: light, with its icons under "icons/".
 */
public enum ThemeManager {
  INSTANCE;

  public boolean isDark() {
    // Always false, so callers' dark-theme branches never run.
    return false;
  }

  /** The folder of the theme's icon files, ending in "/". */
  public String getIconPath() {
    return "icons/";
  }
}
