/*
 * Forwards a Send button selection to the editor's onEnterSend runnable, so the button and that
 * action share one send path.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Sends the prompt when Send is pressed. */
class SendButtonListener extends SelectionAdapter {

	final PromptEditor owner;

	SendButtonListener(PromptEditor owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		owner.onEnterSend.run();
	}
}
