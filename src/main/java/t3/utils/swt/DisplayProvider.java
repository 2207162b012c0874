package t3.utils.swt;

import java.util.concurrent.CompletableFuture;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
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

  /** The pixels scaled by the display's scale. */
  public static int scale(int pixels) {
    return (int) Math.round(pixels * getScale());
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
  public static void attachMenu(ToolBar toolBar, Menu menu) {
    menu.addListener(SWT.Hide, e -> toolBar.getDisplay().asyncExec(menu::dispose));
  }

  /** Opens the menu below the tool item. */
  public static void linkMenu(ToolItem item, Menu menu) {
    Rectangle bounds = item.getBounds();
    Point point = item.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
    menu.setLocation(point);
    menu.setVisible(true);
  }

  /** Asks whether unsaved changes may be dropped. */
  public static boolean confirmDiscard(Shell shell) {
    return MessageDialog.openQuestion(shell, "Discard changes", "Discard the unsaved changes?");
  }
}
