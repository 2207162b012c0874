package t3.utils.gui;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Makes the fonts of {@link FontIds} once and keeps them for the program's run.
 */
public final class FontProvider {

  private static final Map<FontIds, Font> fonts = new EnumMap<>(FontIds.class);

  private FontProvider() {
  }

  /**
   * Synchronized because EnumMap is not thread-safe. The display passed on the first call for an
   * id makes that font.
   */
  public static synchronized Font getFont(FontIds id, Display display) {
    return fonts.computeIfAbsent(id, key -> {
      FontData data = display.getSystemFont().getFontData()[0];
      // The height is at least 1 point: 9 with -1 gives 8, and 1 with -1 stays 1.
      return new Font(display, data.getName(), Math.max(1, data.getHeight() + key.heightChange), key.style);
    });
  }
}
