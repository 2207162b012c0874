package t3.utils.tabs;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * On resize the tabs move, so the folder lays out again to move the spinners with them.
 */
class TabResizeListener implements Listener {

	final PinnableTabFolder owner;
	final PinnableTabFolder source;

	TabResizeListener( PinnableTabFolder owner, PinnableTabFolder source ) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void handleEvent( Event event ) {
		// Lays out all descendants too, so the spinners follow the tabs to their new places.
		source.layout( true, true );
	}
}
