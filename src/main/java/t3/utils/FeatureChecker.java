package t3.utils;

import java.util.List;

/**
 * The licence check. No licence ships, so no licence-granted feature is granted.
 */
public final class FeatureChecker {

  private FeatureChecker() {
  }

  public static boolean hasFeature(FeatureFlag feature) {
    return false;
  }

  /** Adds the program's window icons to the list: none, as no icon art ships. */
  public static void collectIcons(List images) {
  }
}
