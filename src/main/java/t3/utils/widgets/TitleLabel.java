package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Shows a title (a saved item's name) in the breadcrumb header.
 */
public class TitleLabel extends Composite {

  private final Label label;

  public TitleLabel(Composite parent, int style) {
    // The given style goes to the inner label; the composite itself gets none.
    super(parent, SWT.NONE);
    setLayout(new FillLayout());
    label = new Label(this, style);
  }

  public String getText() {
    return label.getText();
  }

  public void setText(String text) {
    label.setText(text);
    label.setToolTipText(text);
    // Lays out the whole header, since a longer or shorter title moves the crumbs beside it.
    getParent().layout(true, true);
  }

  @Override
  public void setMenu(Menu menu) {
    super.setMenu(menu);
    // The label covers the composite, so a right click lands on the label; both need the menu.
    label.setMenu(menu);
  }
}
