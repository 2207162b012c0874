package app.eldanex.gui;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;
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
  protected JobExecutor window;
  protected ConnectionInfo info;

  @BeforeAll
  static void startServer() {
    server = MongoStandIn.start(0);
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
    window = new JobExecutor(display);
    window.open();
  }

  /** Opens the main window connected to the stand-in under the name, its tree expanded. */
  protected void openWindow(String connectionName) {
    openWindow();
    info = new ConnectionInfo(connectionName, "127.0.0.1", server.getPort());
    window.getConnectionManager().openConnection(info, false, ConnectionOrigin.CONNECTION_MANAGER);
    window.objectTree.viewer.expandToLevel(3);
  }

  @AfterEach
  void closeWindow() {
    window.getConnectionManager().closeAll();
    if (!window.shell.isDisposed()) {
      window.shell.dispose();
    }
    if (info != null) {
      ConnectionRegistry.getInstance().remove(info);
    }
  }

  /** Pumps the display until the condition holds, within a bound. */
  public static void pumpUntil(Display display, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        display.timerExec(10, () -> { });
        display.sleep();
      }
    }
  }
}
