package t3.utils.tabs;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * The renderer of a {@link CollapsibleTabFolder}: its header also holds the collapse icon, so the
 * header is wide enough for it.
 */
class CollapsibleTabRenderer extends TabFolderRenderer {

	final CollapsibleTabFolder owner;

	/**
	 * The owner answers for the icon; the folder is the one drawn.
	 */
	CollapsibleTabRenderer( final CollapsibleTabFolder owner, final CollapsibleTabFolder folder, boolean drawOuterBorder ) {
		super( folder, drawOuterBorder );
		this.owner = owner;
	}

	@Override
	protected Point computeSize( int part, int state, GC gc, int wHint, int hHint ) {
		// Only the header is widened; other parts keep the size super gives.
		Point point = super.computeSize( part, state, gc, wHint, hHint );
		if ( part == PART_HEADER ) {
			// the icon is drawn 30 pixels left of the right edge
			point.x += 30;
		}
		return point;
	}
}
