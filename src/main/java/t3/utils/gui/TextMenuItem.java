package t3.utils.gui;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A menu item of the program's menus.
 */
public class TextMenuItem extends MenuItem {

  /**
   * The style is as for any MenuItem, such as SWT.PUSH, SWT.CHECK or SWT.CASCADE.
   */
  public TextMenuItem(Menu parent, int style) {
    super(parent, style);
  }

  @Override
  protected void checkSubclass() {
    // SWT refuses subclasses unless this check is overridden
  }
}
