package t3.utils.gui.dialogs.modal;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a dialog's shell modally.
 */
public final class DialogUtils {

  private DialogUtils() {
  }

  /** Opens the shell centred over its parent and returns once it is closed. */
  public static void showModal(Shell shell) {
    // The shell is packed first, so the size used for centring is its final one.
    shell.pack();
    if (shell.getParent() != null) {
      Rectangle parent = shell.getParent().getBounds();
      Point size = shell.getSize();
      // For a parent at x 100 and 1000 wide, with a shell 400 wide: x = 100 + 300 = 400.
      shell.setLocation(parent.x + (parent.width - size.x) / 2, parent.y + (parent.height - size.y) / 2);
    }
    Display display = shell.getDisplay();
    shell.open();
    // The event loop runs until the shell is disposed, so other windows keep responding.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
  }
}
