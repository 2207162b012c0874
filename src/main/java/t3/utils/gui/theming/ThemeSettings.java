package t3.utils.gui.theming;

/**
 * The theme chosen. No theme ships, so the default theme is in use.
 */
public enum ThemeSettings {
	INSTANCE;

	public boolean isCustomTheme() {
		// Both answers are always false, so the default theme applies.
		return false;
	}

	public boolean isDarkMode() {
		return false;
	}
}
