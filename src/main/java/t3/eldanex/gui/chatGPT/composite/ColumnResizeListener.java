/*
 * Asks the picker to refit a tree column each time the control it listens on is resized; the width
 * rule itself lives in fitColumn.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TreeColumn;

/** Keeps the picker's only column as wide as its tree. */
class ColumnResizeListener extends ControlAdapter {

	final ContextPickerPopup owner;
	final TreeColumn column;

	ColumnResizeListener(ContextPickerPopup owner, TreeColumn column) {
		this.owner = owner;
		this.column = column;
	}

	@Override
	public void controlResized(ControlEvent event) {
		owner.fitColumn(column);
	}
}
