package app.eldanex.gui;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import com.mongodb.MongoClient;

import standin.MongoStandIn;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;

/**
 * Base of the GUI tests that drive the main window against the MongoDB stand-in: the stand-in and
 * a client to seed it run for the test class, the window for each test.
 */
public abstract class StandInWindowTest {

  protected static MongoStandIn server;
  protected static MongoClient client;
  protected Display display;
  protected MainWindow window;
  protected ConnectionInfo info;

  @BeforeAll
  static void startServer() {
    // Port 0 lets the server pick a free port; getPort gives the one it took.
    server = MongoStandIn.start(0);
    // The tests' own client for seeding and checking, separate from the window's connection.
    client = new MongoClient("127.0.0.1", server.getPort());
  }

  @AfterAll
  static void stopServer() {
    client.close();
    server.close();
  }

  /** Opens the main window. */
  protected void openWindow() {
    display = Display.getDefault();
    window = new MainWindow(display);
    window.open();
  }

  /** Opens the main window connected to the stand-in under the name, its tree expanded. */
  protected void openWindow(String connectionName) {
    openWindow();
    info = new ConnectionInfo(connectionName, "127.0.0.1", server.getPort());
    window.getConnectionManager().openConnection(info, false, ConnectionOrigin.CONNECTION_MANAGER);
    // Three levels (connection, databases, collections), so tests can reach collections through
    // getItem.
    window.objectTree.viewer.expandToLevel(3);
  }

  @AfterEach
  void closeWindow() {
    window.getConnectionManager().closeAll();
    if (!window.shell.isDisposed()) {
      window.shell.dispose();
    }
    // info stays null after openWindow() without a name.
    if (info != null) {
      ConnectionRegistry.getInstance().remove(info);
    }
  }

  /** Pumps the display until the condition holds, within a bound. */
  public static void pumpUntil(Display display, BooleanSupplier condition) {
    // Gives up after 15 seconds without failing; the caller's next assertion then reports it.
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        // A 10 ms timer wakes sleep, so a condition changed by another thread without posting is
        // still seen.
        display.timerExec(10, () -> { });
        display.sleep();
      }
    }
  }

  /**
   * Runs the step on the shell whose title starts with the text (an empty text: the untitled shell)
   * once it shows, inside the modal loop that opens it; gives up after a bound.
   */
  public static void onShell(Display display, String title, Consumer<Shell> step) {
    long end = System.currentTimeMillis() + 15000;
    // A one-slot array lets the lambda schedule itself again.
    Runnable[] poll = new Runnable[1];
    poll[0] = () -> {
      for (Shell shell : display.getShells()) {
        if (shell.isVisible() && (title.isEmpty() ? shell.getText().isEmpty() : shell.getText().startsWith(title))) {
          // The step runs once, on the first match, and polling then stops.
          step.accept(shell);
          return;
        }
      }
      if (System.currentTimeMillis() < end) {
        // Polls by timer because timers also run inside the modal loop that opens the shell.
        display.timerExec(20, poll[0]);
      }
    };
    display.timerExec(20, poll[0]);
  }

  /**
   * The first control of the type in the composite whose text is the text (a button's label without
   * its mnemonic, a text's hint), or the first of the type when the text is null.
   */
  public static <T extends Control> T find(Composite parent, Class<T> type, String text) {
    for (Control child : parent.getChildren()) {
      // Only buttons and text fields have a text to match; other controls match only when text is
      // null.
      String shown = child instanceof Button b ? b.getText() : child instanceof Text t ? t.getMessage() : null;
      if (type.isInstance(child) && (text == null || shown != null && (text.equals(shown) || text.equals(shown.replace("&", ""))))) {
        return type.cast(child);
      }
      // Depth first: a match inside an earlier child wins over later siblings.
      T found = child instanceof Composite c ? find(c, type, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Selects the widget as a click does. */
  public static void click(Widget widget) {
    widget.notifyListeners(SWT.Selection, new Event());
  }

  /** Clicks the button of the label in the composite. */
  public static void press(Composite parent, String button) {
    click(find(parent, Button.class, button));
  }
}
