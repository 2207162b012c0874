package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Opens the AI helper's settings from the Configure item. */
class ConfigureListener extends SelectionAdapter {

	final ConversationPanel owner;

	ConfigureListener(ConversationPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The settings open over the panel parent's shell, not the toolbar's.
		owner.onConfigure.accept(owner.panelParent.getShell());
	}
}
