package t3.utils.gui;

import org.eclipse.swt.SWT;

/**
 * The program's fonts: each is the system font with its own style and height change.
 */
public enum FontIds {
  /**
   * This is one point smaller than the system font, in its normal style.
   */
  SIDEBAR_TAB_FONT(SWT.NORMAL, -1),
  /**
   * System font height, in bold.
   */
  DIALOG_TITLE_MAIN_FONT(SWT.BOLD, 0);

  final int style;
  final int heightChange;

  FontIds(int style, int heightChange) {
    this.style = style;
    this.heightChange = heightChange;
  }
}
