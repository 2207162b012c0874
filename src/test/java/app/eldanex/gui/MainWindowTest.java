/*
 * Tests the main window's start-up and its two close paths. Each test opens a fresh MainWindow on
 * the default Display before it runs, and disposes the shell afterwards if it is still open.
 * Closing asks for confirmation in a dialog. answerDialog answers that dialog from the event
 * queue, so it has to be called before the action that opens the dialog.
 */
package app.eldanex.gui;

import static app.eldanex.gui.StandInWindowTest.pumpUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainWindowTest {

  Display display;
  MainWindow window;

  @BeforeEach
  void open() {
    display = Display.getDefault();
    window = new MainWindow(display);
    window.open();
  }

  @AfterEach
  void dispose() {
    // The exit test has already disposed the shell, so only a shell that is still open is disposed
    // here.
    if (!window.shell.isDisposed()) {
      window.shell.dispose();
    }
  }

  /** Answers the next confirmation dialog with the button of the given label. */
  static void answerDialog(Display display, Shell owner, String label) {
    display.asyncExec(() -> {
      Shell dialog = Arrays.stream(owner.getShells()).filter(Shell::isVisible).findFirst().orElse(null);
      if (dialog == null) {
        // Right after the action, the dialog may not be visible yet. The task queues itself again
        // and keeps running through the dialog's own event loop until a visible child shell shows.
        answerDialog(display, owner, label);
        return;
      }
      StandInWindowTest.press(dialog, label);
    });
  }

  @Test
  void startShowsToolbarAndMenuBar() {
    assertSame(window, MainWindow.getInstance());
    assertSame(window.shell, MainWindow.getShell());
    assertTrue(window.shell.isVisible());
    ToolItem[] items = window.toolbarController.moreBar.getItems();
    assertTrue(Arrays.stream(items).anyMatch(i -> i.getText().equals("Exit")));
    assertNotNull(window.shell.getMenuBar());
    MenuItem file = window.shell.getMenuBar().getItem(0);
    assertEquals("&File", file.getText());
  }

  @Test
  void exitButtonClosesAfterConfirmation() {
    ToolItem exit = Arrays.stream(window.toolbarController.moreBar.getItems())
        .filter(i -> i.getText().equals("Exit")).findFirst().orElseThrow();
    answerDialog(display, window.shell, "Yes");
    // notifyListeners runs the exit handler at once. Its modal dialog then runs the event loop
    // that carries out the queued "Yes".
    exit.notifyListeners(SWT.Selection, null);
    pumpUntil(display, window.shell::isDisposed);
    assertTrue(window.shell.isDisposed());
    assertTrue(window.isClosing());
  }

  @Test
  void declinedCloseKeepsWindowOpen() {
    answerDialog(display, window.shell, "No");
    window.shell.close();
    // When no child shell is left, the dialog has been answered. With "No" the close is vetoed, so
    // the shell survives.
    pumpUntil(display, () -> window.shell.getShells().length == 0);
    assertFalse(window.shell.isDisposed());
    assertFalse(window.isClosing());
  }
}
