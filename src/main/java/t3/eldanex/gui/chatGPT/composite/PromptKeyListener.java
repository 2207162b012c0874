package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Hands the prompt field's keys to its editor. */
class PromptKeyListener extends KeyAdapter {

	final PromptEditor owner;

	PromptKeyListener(PromptEditor owner) {
		this.owner = owner;
	}

	/**
	 * Only key presses reach the editor; key releases are ignored.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		owner.onKeyPressed(event);
	}
}
