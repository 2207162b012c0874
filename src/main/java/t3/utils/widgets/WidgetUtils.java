package t3.utils.widgets;

import org.eclipse.swt.widgets.Menu;

/**
 * Small checks on widgets.
 */
public final class WidgetUtils {

  private WidgetUtils() {
  }

  /** Whether the menu is in use: shown, or gone. */
  public static boolean isBusy(Menu menu) {
    return menu.isDisposed() || menu.isVisible();
  }
}
