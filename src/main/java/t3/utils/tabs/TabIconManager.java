package t3.utils.tabs;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.custom.CTabItem;

import t3.utils.gui.SpinnerWidget;

/**
 * Keeps the busy spinners of a folder's tabs and which pinnable tab the mouse is over (the tab's
 * "hovered" data, which the renderer reads to draw the pin).
 */
class TabIconManager {

	final PinnableTabFolder folder;
	private final Map<CTabItem, SpinnerWidget> spinners = new HashMap<>();
	private CTabItem hoveredItem;

	TabIconManager( PinnableTabFolder folder ) {
		this.folder = folder;
	}

	SpinnerWidget getSpinner( CTabItem tabItem ) {
		SpinnerWidget spinner = spinners.get( tabItem );
		// A disposed spinner is forgotten and null returned, so the caller makes a new one.
		if ( spinner != null && spinner.isDisposed() ) {
			spinners.remove( tabItem );
			return null;
		}
		return spinner;
	}

	void putSpinner( CTabItem tabItem, SpinnerWidget spinner ) {
		spinners.put( tabItem, spinner );
		// The spinner dies with its tab and leaves the map; each call adds another listener to the
		// tab.
		tabItem.addDisposeListener( e -> {
			SpinnerWidget sw = spinners.remove( tabItem );
			if ( sw != null && !sw.isDisposed() )
				sw.dispose();
		});
	}

	void updateHover( CTabItem tabItem ) {
		// The same tab again causes no redraw.
		if ( tabItem == hoveredItem )
			return;
		// The old tab is cleared before the new one is set; each change redraws the folder.
		setHovered( hoveredItem, false );
		hoveredItem = tabItem;
		setHovered( tabItem, true );
	}

	void clearHover() {
		updateHover( null );
	}

	private void setHovered( CTabItem tabItem, boolean hovered ) {
		// Disposed or non-pinnable tabs are left untouched.
		if ( tabItem == null || tabItem.isDisposed() || !( tabItem.getData( "pinned" ) instanceof Boolean ) )
			return;
		tabItem.setData( "hovered", hovered );
		folder.redraw();
	}
}
