package t3.utils.swt;

import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

/**
 * Access to the display and small helpers around it, shared by the SWT code.
 */
public final class DisplayProvider {

  private DisplayProvider() {
  }

  public static Display getDisplay() {
    return Display.getDefault();
  }

  /** Runs the code on the UI thread, later, unless the display is gone. */
  public static void asyncExec(Runnable runnable) {
    Display display = getDisplay();
    if (!display.isDisposed()) {
      display.asyncExec(runnable);
    }
  }

  /** Completes the future on the UI thread, so whoever waits on it may touch widgets. */
  public static <T> void complete(CompletableFuture<T> future, T value) {
    asyncExec(() -> future.complete(value));
  }

  /** Fails the future on the UI thread, so whoever waits on it may touch widgets. */
  public static void completeExceptionally(CompletableFuture<?> future, Throwable error) {
    asyncExec(() -> future.completeExceptionally(error));
  }

  /** The display's scale: its DPI over the standard 96. */
  public static double getScale() {
    return getDisplay().getDPI().x / 96.0;
  }

  public static int scaleX(int pixels) {
    return scale(pixels);
  }

  public static int scaleY(int pixels) {
    return (int) Math.round(pixels * getDisplay().getDPI().y / 96.0);
  }

  public static boolean isNullOrDisposed(Widget widget) {
    return widget == null || widget.isDisposed();
  }

  public static boolean anyNullOrDisposed(Widget... widgets) {
    for (Widget widget : widgets) {
      if (isNullOrDisposed(widget)) {
        return true;
      }
    }
    return false;
  }

  /** Runs the code on the UI thread, later; an exception it throws is logged, not passed on. */
  public static void runSafely(Runnable runnable) {
    asyncExec(() -> {
      try {
        runnable.run();
      } catch (RuntimeException e) {
        Logger.error(e, "UI task failed");
      }
    });
  }

  /** Gives the control a context menu of its own and returns it. */
  public static Menu createContextMenu(Control control) {
    Menu menu = new Menu(control);
    control.setMenu(menu);
    return menu;
  }

  /** Puts the text on the clipboard. */
  public static void copyText(String text) {
    Clipboard clipboard = new Clipboard(getDisplay());
    clipboard.setContents(new Object[] {text}, new Transfer[] {TextTransfer.getInstance()});
    clipboard.dispose();
  }

  /** Draws the chosen edges of the control in the colour. */
  public static void drawBorder(GC gc, Control control, Color color, boolean top, boolean bottom, boolean right,
      boolean left) {
    Point size = control.getSize();
    gc.setForeground(color);
    int maxX = size.x - 1;
    int maxY = size.y - 1;
    if (top) {
      gc.drawLine(0, 0, maxX, 0);
    }
    if (bottom) {
      gc.drawLine(0, maxY, maxX, maxY);
    }
    if (right) {
      gc.drawLine(maxX, 0, maxX, maxY);
    }
    if (left) {
      gc.drawLine(0, 0, 0, maxY);
    }
  }

  /** The pixels scaled by the display's scale. */
  public static int scale(int pixels) {
    return (int) Math.round(pixels * getScale());
  }

  /** The scaled pixels back at the scale of one. */
  public static int unscale(int pixels) {
    return (int) Math.round(pixels / getScale());
  }

  /** Shows the shell above the others, restoring it when minimized, and activates it. */
  public static void bringToFront(Shell shell) {
    shell.setMinimized(false);
    shell.forceActive();
  }

  /** The top-level shell the shell belongs to. */
  public static Shell shellOf(Shell shell) {
    while (shell.getParent() instanceof Shell parent) {
      shell = parent;
    }
    return shell;
  }
}
