package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Runs the prompt row's change action. */
class ChangePromptListener extends SelectionAdapter {

	final PromptEditor owner;
	final Runnable action;

	ChangePromptListener(PromptEditor owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		action.run();
	}
}
