package t3.utils.gui.theming;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of the current theme, by name. No theme ships, so every name gives the colour its
 * caller names as the default.
 */
public final class Theme {

	private Theme() {
	}

	/**
	 * The name is ignored, and the fallback always comes back unchanged.
	 */
	public static Color getColor( String name, Color fallback ) {
		return fallback;
	}
}
