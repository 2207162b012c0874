package t3.eldanex.gui.chatGPT.memory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import dev.langchain4j.memory.ChatMemory;

/**
 * The chat memories of the open conversations, by session id; a conversation closed in the AI
 * helper evicts its memory.
 */
public final class ChatMemoryRegistry {

	/**
	 * Static, so memories live until evicted; concurrent, so several threads may look up at once.
	 */
	private static final Map<String, ChatMemory> MEMORIES = new ConcurrentHashMap<>();

	private ChatMemoryRegistry() {
	}

	public static ChatMemory getOrCreate(String sessionId, Supplier<ChatMemory> factory) {
		// The factory runs only for an absent id, at most once per id until it is evicted.
		return MEMORIES.computeIfAbsent(sessionId, id -> factory.get());
	}

	public static void evict(String sessionId) {
		MEMORIES.remove(sessionId);
	}
}
