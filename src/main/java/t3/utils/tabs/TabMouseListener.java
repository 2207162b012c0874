package t3.utils.tabs;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

import t3.utils.gui.icons.IconKey;
import t3.utils.gui.icons.IconProvider;
import t3.utils.swt.DisplayProvider;

/**
 * A click on a pinnable tab's pin icon pins or unpins the tab. A pinned tab has no close button.
 */
class TabMouseListener extends MouseAdapter {

	final PinnableTabFolder owner;

	TabMouseListener( PinnableTabFolder owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseUp( MouseEvent e ) {
		// Only the left button toggles the pin; other buttons fall through to the folder's own
		// handling.
		if ( e.button != 1 )
			return;
		CTabItem tabItem = owner.getItem( new Point( e.x, e.y ) );
		// Only tabs that carry a Boolean "pinned" value are pinnable; clicks on any other tab are
		// ignored.
		if ( tabItem == null || !( tabItem.getData( "pinned" ) instanceof Boolean ) )
			return;
		// the pin is drawn where TabFolderRenderer draws it
		Rectangle r = tabItem.getBounds();
		int pinWidth = IconProvider.getImage( IconKey.SmallPinUnpinned ).getBounds().width;
		// Measured from the tab's right edge: close icon, then pin, then a scaled 6-pixel gap.
		// Example: tab at x 100, width 120, both icons 16 wide, scale 1, gives x = 182.
		int x = r.x + r.width - IconProvider.getImage( IconKey.TabCloseHover ).getBounds().width - pinWidth - DisplayProvider.scaleX( 6 );
		// Half-open range: with x = 182 and a 16-pixel pin, clicks at 182 to 197 toggle.
		if ( e.x >= x && e.x < x + pinWidth ) {
			owner.setPinned( tabItem, !(Boolean) tabItem.getData( "pinned" ) );
		}
	}
}
