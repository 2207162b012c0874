package t3.eldanex.gui.shell;

import org.eclipse.swt.widgets.Composite;

import t3.utils.tabs.BaseTabFolder;

/**
 * The panel of a script editor that takes the user's input, in its tab.
 */
public class ShellPanel extends Composite {

  public ShellPanel(Composite parent, int style) {
    super(parent, style);
  }

  /** Brings the tab to front and gives it the focus. */
  public void focus() {
    // Comes first: a control in a hidden tab cannot take the focus.
    BaseTabFolder.bringToFront(this);
    setFocus();
  }
}
