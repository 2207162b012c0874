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
    // FillLayout makes the shell panel fill the whole editor.
    setLayout(new FillLayout());
    shellPanel = new ShellPanel(this, SWT.NONE);
  }

  /** The shell panel keeps no unsaved text, so the editor never has changes to lose. */
  public boolean isDirty() {
    return false;
  }

  /** The editor the AI helper works in: this one. */
  public ScriptEditor getAiHelperEditor() {
    return this;
  }

  /** Lays the editor out again after the AI helper changed it. */
  public void refresh() {
    // True, true drops cached sizes and lays out every descendant, not only the direct children.
    layout(true, true);
  }

  public ShellPanel getShellPanel() {
    return shellPanel;
  }
}
