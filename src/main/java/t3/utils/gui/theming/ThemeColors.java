package t3.utils.gui.theming;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of the current theme that several views share.
 */
public final class ThemeColors {

  private ThemeColors() {
  }

  /** The background of a selected row. */
  public static Color selectionBackground() {
    // System colours belong to the display; callers must not dispose them.
    return Theme.getColor("selection-background", Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
  }

  /** The background of panels outside the content, e.g. unselected sidebar tabs. */
  public static Color defaultBackground() {
    return Theme.getColor("default-background", Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
  }
}
