package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * The prompt's keys and edits: Ctrl+Shift+K detaches all context, Ctrl+Shift+L clears the chat; an
 * edit is saved as the draft.
 */
class InputHandler {

	private final InputHandlerContext context;

	InputHandler(InputHandlerContext context) {
		this.context = context;
	}

	void focusInput() {
		context.controller().inputPanel().focus();
	}

	void handleKey(KeyEvent event) {
		// Only keys pressed with both MOD1 (Ctrl, or Command on macOS) and Shift go on. Other keys
		// reach the field unchanged.
		if ((event.stateMask & (SWT.MOD1 | SWT.SHIFT)) != (SWT.MOD1 | SWT.SHIFT)) {
			return;
		}
		if (event.keyCode == 'k' || event.keyCode == 'K') {
			context.contextPanel().clear();
			// doit false keeps the key from reaching the field as typed text.
			event.doit = false;
		} else if (event.keyCode == 'l' || event.keyCode == 'L') {
			context.clearSession().run();
			event.doit = false;
		}
	}

	void onTextChanged() {
		// Shows the review prompt before the save is requested.
		context.showReviewPrompt().run();
		context.requestSave().run();
	}

	/** Attaches the item to the prompt, or detaches it. */
	void select(ContextItem item) {
		context.controller().toggle(item);
		context.contextPanel().onConversationChanged();
		context.responsePanel().refresh();
	}
}
