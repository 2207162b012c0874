/*
 * Key listener that passes every key pressed in the tree straight to the owning picker's
 * onTreeKey.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Hands the tree's keys to the picker. */
class TreeKeyHandler extends KeyAdapter {

	final ContextPickerPopup owner;

	TreeKeyHandler(ContextPickerPopup owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		owner.onTreeKey(event);
	}
}
