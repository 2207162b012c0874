package t3.utils.settings.ai;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Widget;

/**
 * The connection settings (proxy) the AI helper reaches its provider through; listeners hear of
 * every change until their owner widget is disposed.
 */
public class ConnectionSettingsStore {

  private static final ConnectionSettingsStore INSTANCE = new ConnectionSettingsStore();

  private final List<Consumer<ConnectionSettingsStore>> listeners = new CopyOnWriteArrayList<>();

  public static ConnectionSettingsStore getInstance() {
    return INSTANCE;
  }

  public void addListener(Consumer<ConnectionSettingsStore> listener, Widget owner) {
    listeners.add(listener);
    owner.addListener(org.eclipse.swt.SWT.Dispose, e -> listeners.remove(listener));
  }

  public void settingsChanged() {
    listeners.forEach(listener -> listener.accept(this));
  }
}
