package t3.utils.gui;

import org.eclipse.swt.graphics.Color;

/**
 * Colours from their components.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/** A colour from red, green and blue (0..255); it needs no disposing. */
	public static Color rgb( int red, int green, int blue ) {
		return new Color( red, green, blue );
	}

	/** The background of a place while files are dragged over it. */
	public static Color getDropHighlightColor() {
		// A new Color on each call; SWT colours with equal RGB values compare equal.
		return rgb( 0xD6, 0xE8, 0xFA );
	}
}
