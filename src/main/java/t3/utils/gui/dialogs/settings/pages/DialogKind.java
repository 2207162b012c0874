package t3.utils.gui.dialogs.settings.pages;

/**
 * The pages of the settings window.
 */
public enum DialogKind {
  /**
   * The AI helper page, the only constant.
   */
  AIHELPER
}
