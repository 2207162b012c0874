package t3.utils.swt;

import org.eclipse.swt.widgets.Display;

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
}
