package t3.utils;

import t3.common.licensing.LicenseInfo;

/**
 * The licence check. No licence ships, so no licence-granted feature is granted.
 */
public final class FeatureChecker {

  private FeatureChecker() {
  }

  public static boolean hasFeature(FeatureFlag feature) {
    return false;
  }

  /** The installed licence: none ships, so it grants nothing. */
  public static LicenseInfo getLicenseInfo() {
    return new LicenseInfo();
  }
}
