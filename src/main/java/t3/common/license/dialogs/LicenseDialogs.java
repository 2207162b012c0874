package t3.common.license.dialogs;

import java.util.function.Function;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The licence's dialogs: a limit of the licence told to the user, with "don't show again".
 */
public final class LicenseDialogs {

  /** What the user has asked not to be shown again, by key. */
  static PropertyStore store() {
    return PropertyStores.instance().store("licenseDialogs");
  }

  private LicenseDialogs() {
  }

  /** Whether the dialogs can show: on the user interface's thread. */
  public static boolean isAvailable() {
    return Display.getCurrent() != null;
  }

  /**
   * Shows the limit, its text made from the licence's name, unless the user chose not to see the
   * dialog of the key again.
   */
  public static void showLimitDialog(Shell shell, String title, Function<String, String> message, String key) {
    if (Boolean.parseBoolean(store().getString(key))) {
      return;
    }
    MessageDialogWithToggle dialog = MessageDialogWithToggle.open(MessageDialog.INFORMATION, shell, title,
        message.apply("license"), "Don't show this again", false, null, null, SWT.NONE);
    if (dialog.getToggleState()) {
      store().putString(key, "true");
    }
  }
}
