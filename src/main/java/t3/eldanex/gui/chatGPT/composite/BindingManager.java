package t3.eldanex.gui.chatGPT.composite;

/** Saves the helper's conversations into its config and restores them from a saved one. */
class BindingManager {

	private final BindingContext context;

	BindingManager(BindingContext context) {
		this.context = context;
	}

	GlobalAiHelpConfig getConfig() {
		// Reads the session list and active id as they are now.
		return new GlobalAiHelpConfig(context.sessionList().get(), context.conversationId().get());
	}

	/** Takes the saved conversations and shows the active one. */
	void load(GlobalAiHelpConfig config) {
		// Sessions and the active id are set first, so the steps after work on the restored
		// conversation.
		context.onSessionsReloaded().accept(config.states(), config.activeId());
		context.showConversation().run();
		context.updateActiveFilter().run();
		context.showReviewPrompt().run();
	}
}
