package t3.eldanex.gui.layout;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;

/**
 * Keeps the main window's place, size and maximized state in the data folder, so the window comes
 * back as the user left it.
 */
public class WindowLayoutManager {

  static final String FILE_NAME = "window.properties";
  static final int DEFAULT_WIDTH = 1024;
  static final int DEFAULT_HEIGHT = 768;

  private static WindowLayoutManager instance;

  private final Properties layout = new Properties();

  /**
   * Synchronized so that two threads asking first cannot each make an instance.
   */
  public static synchronized WindowLayoutManager getInstance() {
    if (instance == null) {
      instance = new WindowLayoutManager();
    }
    return instance;
  }

  private static Path file() {
    return MainWindow.dataFolder().resolve(FILE_NAME);
  }

  /** Gives the window the place, size and state last kept (a default size if none). */
  public void restore(Shell shell) {
    // Cleared first, so keys from an earlier restore cannot outlive a missing or unreadable file.
    layout.clear();
    if (Files.exists(file())) {
      try (Reader reader = Files.newBufferedReader(file(), StandardCharsets.UTF_8)) {
        layout.load(reader);
      } catch (IOException e) {
        // A read failure is only logged; whatever keys were read before it are still applied
        // below.
        Logger.error(e, "Unable to read the window layout from {}", file());
      }
    }
    // The size is always set: 1024 by 768 when none was kept.
    shell.setSize(value("width", DEFAULT_WIDTH), value("height", DEFAULT_HEIGHT));
    // The place is set only when both coordinates were kept; otherwise the shell keeps its own
    // placement.
    if (layout.containsKey("x") && layout.containsKey("y")) {
      shell.setLocation(value("x", 0), value("y", 0));
    }
    // A missing key parses as false, so the window opens unmaximized.
    shell.setMaximized(Boolean.parseBoolean(layout.getProperty("maximized")));
  }

  private int value(String key, int defaultValue) {
    // A stored value that is not a whole number throws NumberFormatException out of restore.
    return Integer.parseInt(layout.getProperty(key, Integer.toString(defaultValue)));
  }

  /**
   * Keeps the main window's size (resized) or place (moved); while it is maximized only that is
   * kept, so the size it had before comes back when it is restored.
   */
  public void updateLayout(boolean resized) {
    Shell shell = MainWindow.getShell();
    boolean maximized = shell.getMaximized();
    layout.setProperty("maximized", Boolean.toString(maximized));
    // While maximized the bounds are the maximized ones, so the size and place kept before stay
    // untouched.
    if (!maximized) {
      Rectangle bounds = shell.getBounds();
      // A resize keeps only width and height, a move only x and y.
      if (resized) {
        layout.setProperty("width", Integer.toString(bounds.width));
        layout.setProperty("height", Integer.toString(bounds.height));
      } else {
        layout.setProperty("x", Integer.toString(bounds.x));
        layout.setProperty("y", Integer.toString(bounds.y));
      }
    }
    try {
      // The data folder may not exist yet on the first save; the whole file is rewritten on every
      // call.
      Files.createDirectories(file().getParent());
      try (Writer writer = Files.newBufferedWriter(file(), StandardCharsets.UTF_8)) {
        layout.store(writer, "Main window layout");
      }
    } catch (IOException e) {
      Logger.error(e, "Unable to save the window layout to {}", file());
    }
  }
}
