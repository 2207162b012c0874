package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import t3.eldanex.gui.chatGPT.model.ChatMessage;

/** Where the session manager keeps conversations and reads the panels' current state. */
record SessionManagerContext(ConversationStore store, ConversationHistory history, Supplier<List<ChatMessage>> messages,
		Supplier<List<ContextItem>> items, Supplier<ContextItem> activeItem, Supplier<Map<String, Object>> context,
		BooleanSupplier responseExpanded, Supplier<String> draft, LongSupplier clock) {
}
