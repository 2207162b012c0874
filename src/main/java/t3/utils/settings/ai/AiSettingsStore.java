package t3.utils.settings.ai;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Widget;

import t3.utils.prefs.PropertyStores;
import t3.utils.settings.store.SettingsSource;

/**
 * The AI helper's settings (ai.provider, ai.apiKey, ai.model, ai.endpoint, ai.temperature), read
 * from the program's settings store, and the listeners told when they change.
 */
public class AiSettingsStore implements SettingsSource {

	private static final AiSettingsStore INSTANCE = new AiSettingsStore();

	/**
	 * Copy-on-write, so a listener removed during notification, for example by a widget disposed
	 * meanwhile, doesn't break the loop.
	 */
	private final List<Consumer<AiSettingsStore>> listeners = new CopyOnWriteArrayList<>();

	public static AiSettingsStore getInstance() {
		return INSTANCE;
	}

	@Override
	public String getString(String key) {
		// Read on every call with no caching, so values are always current.
		return PropertyStores.settings().getString(key);
	}

	public String getModelName() {
		return getString("ai.model");
	}

	/**
	 * Adds a listener that lives as long as its owner widget.
	 */
	public void addListener(Consumer<AiSettingsStore> listener, Widget owner) {
		listeners.add(listener);
		// The listener is dropped once the owner is disposed.
		owner.addDisposeListener(e -> listeners.remove(listener));
	}

	/**
	 * Tells the listeners; called by whoever saved new AI settings.
	 */
	public void settingsChanged() {
		// Runs the listeners on the caller's thread, in the order they were added.
		listeners.forEach(l -> l.accept(this));
	}
}
