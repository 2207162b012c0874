package t3.utils.swt;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

/**
 * Access to the display and small helpers around it, shared by the SWT code.
 */
public final class DisplayProvider {

  private DisplayProvider() {
  }

  public static Display getDisplay() {
    // The first call makes a display when there is none.
    return Display.getDefault();
  }

  /** Runs the code on the UI thread, later, unless the display is gone. */
  public static void asyncExec(Runnable runnable) {
    Display display = getDisplay();
    // A disposed display throws on asyncExec, so the run is dropped instead.
    if (!display.isDisposed()) {
      display.asyncExec(runnable);
    }
  }

  /** Keys of the asyncExecOnce runs not run yet. */
  private static final Set<Object> pending = new HashSet<>();

  /** As asyncExec, but a run for a key that is still waiting is dropped. */
  public static void asyncExecOnce(Object key, Runnable runnable) {
    // add is false while the key waits, so only the first of several calls runs.
    if (pending.add(key)) {
      asyncExec(() -> {
        // The key is freed before the run, so a call made during the run queues a new one.
        pending.remove(key);
        runnable.run();
      });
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
    // Only the horizontal DPI counts: at 144 DPI the scale is 1.5.
    return getDisplay().getDPI().x / 96.0;
  }

  public static int scaleX(int pixels) {
    // The same as scale: it uses the horizontal DPI.
    return scale(pixels);
  }

  public static int scaleY(int pixels) {
    // Uses the vertical DPI: 10 pixels at 120 DPI give 13 (12.5 rounded).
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
    // The last pixel inside the control; a line at size.x would fall outside it.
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
    // Rounded: at 1.25, 3 pixels become 4.
    return (int) Math.round(pixels * getScale());
  }

  /** Adds a separator to the tool bar. */
  public static void addSeparator(ToolBar toolBar) {
    new ToolItem(toolBar, SWT.SEPARATOR);
  }

  /** Shows the menu on a right click of the control. */
  public static void attachMenu(Control control, Menu menu) {
    control.setMenu(menu);
  }

  /** Adds a separator of the width to the tool bar; without a line it is blank space. */
  public static void addToolSeparator(ToolBar toolBar, int width, boolean line) {
    ToolItem item = new ToolItem(toolBar, SWT.SEPARATOR);
    item.setWidth(width);
    if (!line) {
      // A label as the item's control replaces the drawn line with blank space.
      item.setControl(new Label(toolBar, SWT.NONE));
    }
  }

  public static void setBackground(Control control, Color color) {
    control.setBackground(color);
  }

  /** Gives the colour to the composite's children of the type. */
  public static void applyBackground(Composite parent, Color color, Class<? extends Control> type) {
    for (Control child : parent.getChildren()) {
      if (type.isInstance(child)) {
        child.setBackground(color);
      }
    }
  }

  /** Adds a "?" link that shows the info text in a pop-up. */
  public static Link addInfoLink(Composite parent, String info) {
    Link link = new Link(parent, SWT.NONE);
    link.setText("<a>?</a>");
    link.setToolTipText(info);
    link.addListener(SWT.Selection, e -> MessageDialog.openInformation(parent.getShell(), "Info", info));
    return link;
  }

  /** Adds a horizontal separator line filling the parent's width (a GridLayout). */
  public static void addSeparator(Composite parent) {
    new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
  }

  /** Ties a pop-up menu made for one showing to the tool bar: it is disposed once it closes. */
  public static void disposeOnHide(ToolBar toolBar, Menu menu) {
    // Disposal waits for a later run so the menu is not disposed while its own events are still
    // handled.
    menu.addListener(SWT.Hide, e -> toolBar.getDisplay().asyncExec(menu::dispose));
  }

  /** Opens the menu below the tool item. */
  public static void showBelow(ToolItem item, Menu menu) {
    Rectangle bounds = item.getBounds();
    // The bottom-left corner of the item, turned from tool bar to screen coordinates.
    Point point = item.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
    menu.setLocation(point);
    menu.setVisible(true);
  }

  /** Asks whether unsaved changes may be dropped. */
  public static boolean confirmDiscard(Shell shell) {
    return MessageDialog.openQuestion(shell, "Discard changes", "Discard the unsaved changes?");
  }

  /** The scaled pixels back at the scale of one. */
  public static int unscale(int pixels) {
    // Rounding can shift the result from the pixels first given: at 1.25, scale(3) is 4, but
    // unscale(4) is 3 (3.2 rounded).
    return (int) Math.round(pixels / getScale());
  }

  /** Shows the shell above the others, restoring it when minimized, and activates it. */
  public static void bringToFront(Shell shell) {
    // Restored first, since a minimized shell stays hidden when activated.
    shell.setMinimized(false);
    shell.forceActive();
  }

  /** The top-level shell the shell belongs to. */
  public static Shell shellOf(Shell shell) {
    // Climbs while the parent is a shell; a shell without one is the top.
    while (shell.getParent() instanceof Shell parent) {
      shell = parent;
    }
    return shell;
  }
}
