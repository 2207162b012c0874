package t3.eldanex.gui.shell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The script editor of a connection, in its tab; the user works in its shell panel.
 */
public class ScriptEditor extends Composite {

  private final ShellPanel shellPanel;

  public ScriptEditor(Composite parent, int style) {
    super(parent, style);
    setLayout(new FillLayout());
    shellPanel = new ShellPanel(this, SWT.NONE);
  }

  public ShellPanel getShellPanel() {
    return shellPanel;
  }
}
