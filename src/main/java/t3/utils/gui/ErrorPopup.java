package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A small window with a title and an error message, shown at a point (below the field in error).
 * Closing it runs the given action; it goes with its field.
 */
public class ErrorPopup {

  private final Shell shell;
  private final Label message;
  private final boolean takeFocus;

  /**
   * @param icon shown before the message; null for none
   * @param onClose run when the user closes the popup; null for nothing
   * @param takeFocus whether showing the popup activates it; false leaves the focus in the field
   * @param resizable whether the user may resize the popup
   */
  public ErrorPopup(Point location, Shell parent, Control field, Image icon, Runnable onClose, boolean takeFocus,
      boolean resizable, String title) {
    this.takeFocus = takeFocus;
    // TOOL gives a small title bar, and ON_TOP keeps the popup above other windows.
    shell = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.TOOL | SWT.ON_TOP | (resizable ? SWT.RESIZE : 0));
    shell.setText(title);
    // With an icon, two columns put it beside the message; without one, the message fills the row.
    shell.setLayout(new GridLayout(icon == null ? 1 : 2, false));
    if (icon != null) {
      new Label(shell, SWT.NONE).setImage(icon);
    }
    message = new Label(shell, SWT.WRAP);
    shell.setLocation(location);
    if (onClose != null) {
      shell.addListener(SWT.Close, e -> onClose.run());
    }
    // The popup is disposed with its field, so it never outlives the control it points at.
    field.addDisposeListener(e -> dispose());
  }

  public void setText(String text) {
    message.setText(text);
    // Packing after each change of text resizes the popup to fit the new message.
    shell.pack();
  }

  public void setVisible(boolean visible) {
    // open() also activates the popup, while setVisible shows it and leaves the focus in the
    // field.
    if (visible && takeFocus) {
      shell.open();
    } else {
      shell.setVisible(visible);
    }
  }

  public boolean isDisposed() {
    return shell.isDisposed();
  }

  public void dispose() {
    // This runs from the field's dispose listener as well as from owners; the check makes repeat
    // calls harmless.
    if (!shell.isDisposed()) {
      shell.dispose();
    }
  }
}
