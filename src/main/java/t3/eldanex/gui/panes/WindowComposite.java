/*
 * Composite that carries the JFace Window and the PaneOwner it was created with, and exposes the
 * window through getWindow.
 */
package t3.eldanex.gui.panes;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

public class WindowComposite extends Composite {

  private final Window window;
  final PaneOwner owner;
  public WindowComposite(PaneOwner owner, Composite parent, int style, Window window) {
    super(parent, style);
    this.owner = owner;
    this.window = window;
  }

  public Window getWindow() {
    return window;
  }
}
