package t3.eldanex.gui.chatGPT;

import t3.utils.prefs.PropertyStores;

/**
 * The AI helper's own settings besides the provider's: usage logging, on unless the setting
 * "ai.telemetry" is false.
 */
public final class ChatGptSettings {

  private ChatGptSettings() {
  }

  public static boolean isTelemetryEnabled() {
    return !"false".equals(PropertyStores.settings().getString("ai.telemetry"));
  }
}
