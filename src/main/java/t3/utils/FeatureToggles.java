package t3.utils;

/**
 * Release toggles of parts of the program; every released part is on.
 */
public enum FeatureToggles {
  AI_HELPER_GLOBAL;

  /**
   * Constant true, with no licence involved, unlike FeatureFlag.isEnabled.
   */
  public boolean isEnabled() {
    return true;
  }
}
