package t3.eldanex.gui.mapping;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * Fills the mapping tree's context menu each time it is shown.
 */
class ContextMenuListener extends MenuAdapter {
	final FieldTreeView owner;
	final Menu menu;

	ContextMenuListener(FieldTreeView owner, Menu menu) {
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public void menuShown(MenuEvent e) {
		// Filled on every show, so the items follow the current selection.
		owner.fillContextMenu(menu);
	}
}
