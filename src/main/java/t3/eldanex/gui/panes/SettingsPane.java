package t3.eldanex.gui.panes;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import t3.utils.prefs.PropertyStores;

/**
 * The program's settings: the editor of the settings store and Apply, in a window of its own.
 */
public class SettingsPane extends WindowComposite {

  SettingsEditor editor;

  public SettingsPane(PaneOwner owner, Composite parent, Window window) {
    super(owner, parent, SWT.NONE, window);
    setLayout(new GridLayout());
    // The editor writes to the store only through apply(), so edits stay in the fields until then.
    editor = new SettingsEditor(this, PropertyStores.settings());
    Button apply = new Button(this, SWT.PUSH);
    apply.setText("Apply");
    apply.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
    apply.addSelectionListener(new ApplySelectionListener(this));
  }

  /** Opens the settings in a window of their own, without waiting for it to close. */
  public static Window open(PaneOwner owner, Shell parentShell) {
    Window window = new Window(parentShell) {
      @Override
      protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Settings");
      }

      @Override
      protected Control createContents(Composite parent) {
        // The contents are built when the window opens.
        return new SettingsPane(owner, parent, this);
      }
    };
    // JFace windows do not block on open by default, so this returns while the window shows.
    window.open();
    return window;
  }
}
