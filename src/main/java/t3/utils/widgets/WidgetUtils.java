package t3.utils.widgets;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Menu;

/**
 * Small checks on widgets and viewers.
 */
public final class WidgetUtils {

  private WidgetUtils() {
  }

  /** Whether the menu is in use: shown, or gone. */
  public static boolean isBusy(Menu menu) {
    // isDisposed comes first, since isVisible on a disposed menu throws.
    return menu.isDisposed() || menu.isVisible();
  }

  /** The first selected element, or null. */
  public static Object selectedElement(StructuredViewer viewer) {
    // Null on an empty selection.
    return viewer.getStructuredSelection().getFirstElement();
  }
}
