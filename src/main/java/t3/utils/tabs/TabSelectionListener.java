package t3.utils.tabs;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A newly selected tab may have scrolled the row, so the spinners are placed again, and its content
 * takes the focus.
 */
class TabSelectionListener extends SelectionAdapter {

	final PinnableTabFolder owner;
	final PinnableTabFolder source;

	TabSelectionListener( PinnableTabFolder owner, PinnableTabFolder source ) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		// Lays out all descendants, since a scrolled row moves the spinners.
		source.layout( true, true );
		// The item may be absent or not a tab, and a tab may have no content; then nothing takes
		// the focus.
		if ( e.item instanceof CTabItem && ((CTabItem) e.item).getControl() != null ) {
			((CTabItem) e.item).getControl().setFocus();
		}
	}
}
