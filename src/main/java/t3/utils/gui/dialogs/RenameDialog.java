package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for a new name; OK stays disabled while the validator reports a problem, which is shown.
 */
public class RenameDialog extends InputDialog {

  public RenameDialog(Shell shell, String title, String message, String initialValue, IInputValidator validator) {
    // A null validator accepts every name. open() returns Window.OK when the user confirms.
    super(shell, title, message, initialValue, validator);
  }
}
