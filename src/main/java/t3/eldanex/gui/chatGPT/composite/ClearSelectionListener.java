package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Clears all attached context from the Clear all item. */
class ClearSelectionListener extends SelectionAdapter {

	final ContextPickerPopup owner;

	ClearSelectionListener(ContextPickerPopup owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Every selection clears all; the event's details are not read.
		owner.clearAll();
	}
}
