package t3.eldanex.gui.chatGPT;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;

import t3.utils.settings.WindowSettings;

/**
 * Small helpers of the AI helper's windows.
 */
public final class AiHelperUtils {

  private AiHelperUtils() {
  }

  /** The name a component is logged under. */
  public static String componentName(Class<?> component) {
    return component.getSimpleName();
  }

  /** The client area of the monitor showing the point, or of the primary monitor. */
  public static Rectangle monitorArea(Display display, Point point) {
    for (Monitor monitor : display.getMonitors()) {
      if (monitor.getBounds().contains(point)) {
        return monitor.getClientArea();
      }
    }
    return display.getPrimaryMonitor().getClientArea();
  }

  /** The window's stored width and height, or the given ones. */
  public static int[] savedSize(WindowSettings settings, int width, int height) {
    return settings.getSize(width, height);
  }
}
