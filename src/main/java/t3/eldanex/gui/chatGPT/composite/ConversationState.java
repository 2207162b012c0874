package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.Map;

import t3.eldanex.gui.chatGPT.model.ChatMessage;

/**
 * What a conversation holds when another is shown: its messages, prompt draft, attached context
 * items and active tab, the context panel's and the response panel's state, and when it was left.
 */
record ConversationState(String id, String title, List<ChatMessage> messages, String draft, List<ContextItem> items,
		ContextItem activeItem, Map<String, Object> context, boolean responseState, long time) {

	ConversationState withTitle(String newTitle) {
		// Only the title changes; messages, items and context stay the same objects.
		return new ConversationState(id, newTitle, messages, draft, items, activeItem, context, responseState, time);
	}
}
