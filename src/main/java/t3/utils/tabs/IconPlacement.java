/*
 * Holds an icon with the top-left corner where it is drawn, and tests whether a point hits it.
 */
package t3.utils.tabs;

import org.eclipse.swt.graphics.Image;

/**
 * An icon and where it is drawn.
 */
class IconPlacement {
	private final Image icon;
	private final int x;
	private final int y;

	IconPlacement( Image icon, int x, int y ) {
		this.icon = icon;
		this.x = x;
		this.y = y;
	}

	Image getIcon() {
		return icon;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	/**
	 * The bounds are half-open: a point at x + width is outside.
	 */
	boolean contains( int px, int py ) {
		return px >= x && px < x + icon.getBounds().width && py >= y && py < y + icon.getBounds().height;
	}
}
