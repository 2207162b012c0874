package app.eldanex.gui;

/**
 * Program-wide references: the main window.
 */
class AppContext {
  /** The main window, set when it is created. */
  static JobExecutor appWindow;

  private AppContext() {
  }
}
