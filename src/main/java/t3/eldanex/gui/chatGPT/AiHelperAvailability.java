package t3.eldanex.gui.chatGPT;

import t3.utils.FeatureToggles;

/**
 * Whether the AI helper takes prompts: while its release toggle is on.
 */
public final class AiHelperAvailability {

  private AiHelperAvailability() {
  }

  public static boolean isEnabled() {
    return FeatureToggles.AI_HELPER_GLOBAL.isEnabled();
  }
}
