package t3.utils.gui;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * The named fonts, made once from the system font and kept for the display's life.
 */
public final class FontProvider {
  private static final Map<FontIds, Font> fonts = new EnumMap<>(FontIds.class);

  private FontProvider() {
  }

  public static Font getFont(FontIds id, Display display) {
    Font font = fonts.get(id);
    if (font == null || font.isDisposed()) {
      FontData data = display.getSystemFont().getFontData()[0];
      // The dialog title font: the system font in bold.
      font = new Font(display, data.getName(), data.getHeight(), SWT.BOLD);
      fonts.put(id, font);
    }
    return font;
  }
}
