package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** The panels the binding manager saves and what it calls to restore them. */
record BindingContext(InputPanel inputPanel, ChatPanel chatPanel, ConversationController controller,
		ContextPanel contextPanel, ResponsePanel responsePanel, PromptController promptController,
		Supplier<String> conversationId, Supplier<SessionView> currentSession, Supplier<List<ConversationState>> sessionList,
		BiConsumer<List<ConversationState>, String> onSessionsReloaded, Consumer<String> setConversationId,
		Runnable syncState, Runnable showConversation, Runnable updateActiveFilter, Runnable showReviewPrompt) {
}
