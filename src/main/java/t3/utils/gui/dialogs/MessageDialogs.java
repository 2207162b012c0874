package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The standard message dialogs.
 */
public final class MessageDialogs {

  private MessageDialogs() {
  }

  /** Asks with OK and Cancel; true for OK. */
  public static boolean confirm(Shell shell, String title, String message) {
    return MessageDialog.openConfirm(shell, title, message);
  }
}
