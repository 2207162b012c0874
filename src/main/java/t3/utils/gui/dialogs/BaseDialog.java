package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the program's modal dialogs: a JFace dialog with its dialog area and button bar.
 */
public abstract class BaseDialog extends Dialog {

  /**
   * Subclasses supply the dialog area and buttons through JFace's Dialog hooks.
   */
  protected BaseDialog(Shell parentShell) {
    super(parentShell);
  }
}
