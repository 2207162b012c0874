package t3.utils;

/**
 * The licence check. No licence ships, so no licence-granted feature is granted.
 */
public final class FeatureChecker {

  private FeatureChecker() {
  }

  public static boolean hasFeature(FeatureFlag feature) {
    return false;
  }
}
