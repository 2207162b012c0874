package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Hands the filter field's keys to the picker. */
class FilterKeyListener extends KeyAdapter {

	final ContextPickerPopup owner;

	FilterKeyListener(ContextPickerPopup owner) {
		this.owner = owner;
	}

	/**
	 * Only key presses reach onFilterKey; key releases are ignored.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		owner.onFilterKey(event);
	}
}
