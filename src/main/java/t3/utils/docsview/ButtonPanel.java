/*
 * Wraps one SWT push button in a fill-layout composite, together with the Runnable it stands for.
 * A SelectionHandler holding this panel is added to the button, and handleSelection runs the
 * action.
 */
package t3.utils.docsview;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A push button and the action it runs.
 */
public class ButtonPanel extends Composite {
  final Button button;
  private final Runnable action;

  public ButtonPanel(Composite parent, String text, String toolTip, Runnable action) {
    super(parent, SWT.NONE);
    setLayout(new FillLayout());
    this.action = action;
    button = new Button(this, SWT.PUSH);
    button.setText(text);
    button.setToolTipText(toolTip);
    button.addSelectionListener(new SelectionHandler(this));
  }

  void handleSelection() {
    action.run();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // The button's own enabled state is set along with the panel's, so the button's look and its
    // isEnabled match the panel.
    super.setEnabled(enabled);
    button.setEnabled(enabled);
  }

  public Button getButton() {
    return button;
  }
}
