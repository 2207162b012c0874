package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The program's message and question dialogs.
 */
public final class MessageDialogs {

  private MessageDialogs() {
  }

  /**
   * Asks with the given buttons and returns the index of the one pressed; closing the dialog
   * counts as the cancel button. The key names the question.
   */
  public static int confirm(Shell shell, String title, String message, int kind, String key, String[] buttons,
      int defaultIndex, int cancelIndex) {
    // The image is null, so the dialog's kind alone picks its icon.
    MessageDialog dialog = new MessageDialog(shell, title, null, message, kind, defaultIndex, buttons);
    int result = dialog.open();
    // Closing the dialog with the window's close box gives a negative result, which maps here to
    // the cancel button.
    return result < 0 ? cancelIndex : result;
  }

  /** Asks with OK and Cancel; true for OK. */
  public static boolean confirm(Shell shell, String title, String message) {
    // Like every dialog here, this blocks until it is closed.
    return MessageDialog.openConfirm(shell, title, message);
  }

  public static void showError(Shell shell, String title, String message) {
    MessageDialog.openError(shell, title, message);
  }

  public static void showInfo(Shell shell, String title, String message) {
    MessageDialog.openInformation(shell, title, message);
  }

  public static void showWarning(Shell shell, String title, String message) {
    MessageDialog.openWarning(shell, title, message);
  }
}
