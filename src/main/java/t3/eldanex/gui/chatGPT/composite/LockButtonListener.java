package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Locks the chat to its tab, or lets it follow the active tab again. */
class LockButtonListener extends SelectionAdapter {

	final ChatToolbar owner;

	LockButtonListener(ChatToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The lock takes the button's new check state, and the handler runs only after setLocked.
		owner.setLocked(owner.lockItem.getSelection());
		owner.lockToggleHandler.run();
	}
}
