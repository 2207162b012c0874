package t3.utils.gui;

/**
 * The program's named fonts.
 */
public enum FontIds {
  DIALOG_TITLE_MAIN_FONT
}
