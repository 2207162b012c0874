package t3.utils.gui.dialogs.settings;

import app.eldanex.gui.MainWindow;
import t3.eldanex.gui.chatGPT.composite.ShellHandle;
import t3.utils.gui.dialogs.settings.pages.DialogKind;

/**
 * Opens the settings window of the main window, where the AI helper's settings are edited.
 */
public final class DialogUtils {

  private DialogUtils() {
  }

  public static void open(ShellHandle owner, DialogKind page) {
    // This needs the main window to exist before it is called.
    MainWindow.getInstance().showSettings();
  }
}
