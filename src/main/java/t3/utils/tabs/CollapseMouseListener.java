package t3.utils.tabs;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * A click on the collapse/expand icon collapses or expands the folder.
 */
class CollapseMouseListener extends MouseAdapter {

	final CollapsibleTabFolder owner;

	CollapseMouseListener( CollapsibleTabFolder owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseUp( MouseEvent e ) {
		// Left button only, and only when the selected tab has a control and the click falls on
		// the icon.
		if ( e.button == 1 && owner.getSelection() != null && owner.getSelection().getControl() != null
				&& owner.computeIconPlacement().contains( e.x, e.y ) ) {
			owner.toggleSplit();
		}
	}
}
