package t3.utils;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import t3.common.licensing.LicenseInfo;

/**
 * The licence check. No licence ships, so no licence-granted feature is granted.
 */
public final class FeatureChecker {

  private FeatureChecker() {
  }

  public static boolean hasFeature(FeatureFlag feature) {
    // Always false, so checkFeature always shows the dialog and every FeatureFlag is disabled.
    return false;
  }

  /** The installed licence: none ships, so it grants nothing. */
  public static LicenseInfo getLicenseInfo() {
    return new LicenseInfo();
  }

  /** Whether the feature is granted; if not, says so in the licence dialog. */
  public static boolean checkFeature(Shell shell, FeatureFlag feature) {
    if (hasFeature(feature)) {
      return true;
    }
    // The flag appears by its constant name, such as "TASKS".
    MessageDialog.openInformation(shell, "License", "Your license does not include " + feature + ".");
    return false;
  }

  /** Adds the program's window icons to the list: none, as no icon art ships. */
  public static void collectIcons(List images) {
  }
}
