package t3.eldanex.gui.chatGPT.composite;

/** Runs the prompt row's change action. */
class ChangePromptListener extends RunnableSelectionAdapter {

	ChangePromptListener(PromptEditor owner, Runnable action) {
		// Only the action is handed on; the first argument is null.
		super(null, action);
	}
}
