/*
 * Mouse-track listener that clears the pinnable folder's hover state once the pointer leaves the
 * folder.
 */
package t3.utils.tabs;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class TabTrackAdapter extends MouseTrackAdapter {

	final PinnableTabFolder owner;

	TabTrackAdapter( PinnableTabFolder owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseExit( final MouseEvent e ) {
		owner.iconManager.clearHover();
	}
}
