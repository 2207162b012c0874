package t3.eldanex.gui.chatGPT;

import org.eclipse.swt.graphics.Color;

import t3.utils.gui.ColorUtils;

/**
 * Colours of the AI helper's panels.
 */
public final class AiHelperStyles {

  public static final Color BORDER = ColorUtils.rgb(0xd0, 0xd0, 0xd0);

  private AiHelperStyles() {
  }
}
