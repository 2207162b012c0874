package t3.utils.settings.store;

/**
 * Where a part of the program reads its settings from: the value of a settings key, or null.
 */
@FunctionalInterface
public interface SettingsSource {

	/**
	 * Null when the key is unset.
	 */
	String getString(String key);
}
