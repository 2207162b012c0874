package t3.eldanex.gui.panes;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.model.settings.state.SettingsSnapshot;
import t3.utils.prefs.PropertyStore;
import t3.utils.settings.ai.AiSettingsStore;
import t3.utils.settings.ai.ConnectionSettingsStore;
import t3.utils.swt.LayoutBuilderFactory;

/**
 * The fields of the settings pane, one per setting of the settings store, filled from the store;
 * {@link #apply} writes a snapshot of them back.
 */
public class SettingsEditor extends Composite {

  /** The AI helper's providers, as the ai.provider setting names them. */
  static final String[] PROVIDERS = {"OpenAI", "Azure OpenAI", "Anthropic"};

  private final PropertyStore store;
  private final Combo provider;
  private final Map<String, Text> texts = new LinkedHashMap<>();

  public SettingsEditor(Composite parent, PropertyStore store) {
    super(parent, SWT.NONE);
    this.store = store;
    setLayout(LayoutBuilderFactory.newLayout().columns(2).build());
    new Label(this, SWT.NONE).setText("AI provider");
    // Read-only, so only a listed provider can be picked.
    provider = new Combo(this, SWT.READ_ONLY);
    provider.setItems(PROVIDERS);
    provider.setText(store.getString("ai.provider", PROVIDERS[0]));
    // Fields appear, and are snapshotted, in the order they are added here.
    addText("ai.apiKey", "AI API key", SWT.PASSWORD);
    addText("ai.model", "AI model", SWT.NONE);
    addText("ai.endpoint", "AI endpoint (Azure OpenAI)", SWT.NONE);
    addText("ai.temperature", "AI temperature", SWT.NONE);
    addText("proxy.host", "Proxy host", SWT.NONE);
    addText("proxy.port", "Proxy port", SWT.NONE);
    addText("mcp.port", "MCP server port", SWT.NONE);
    addText("restore.tool", "Restore tool path", SWT.NONE);
    addText("server.url", "Task server URL", SWT.NONE);
    addText("auth.token", "Task server token", SWT.PASSWORD);
  }

  private void addText(String key, String label, int style) {
    new Label(this, SWT.NONE).setText(label);
    // PASSWORD fields hide what is typed.
    Text text = new Text(this, SWT.BORDER | style);
    GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
    data.widthHint = 300;
    text.setLayoutData(data);
    // An unset key shows as an empty field.
    text.setText(store.getString(key, ""));
    texts.put(key, text);
  }

  /** The fields' values now. */
  public SettingsSnapshot snapshot() {
    Map<String, String> values = new LinkedHashMap<>();
    values.put("ai.provider", provider.getText());
    // Text values are trimmed, so a field of blanks counts as empty and removes its setting on
    // apply.
    texts.forEach((key, text) -> values.put(key, text.getText().trim()));
    return new SettingsSnapshot(values);
  }

  /**
   * Writes the snapshot's values to the store (an empty value removes the setting) and tells the
   * AI helper's settings listeners.
   */
  public void apply(SettingsSnapshot snapshot) {
    snapshot.values().forEach((key, value) -> store.putString(key, value.isEmpty() ? null : value));
    // Listeners are told only after every value is written, so they read the whole new set.
    AiSettingsStore.getInstance().settingsChanged();
    ConnectionSettingsStore.getInstance().settingsChanged();
  }
}
