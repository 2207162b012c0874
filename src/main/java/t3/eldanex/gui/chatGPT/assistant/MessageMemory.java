/*
 * Passes each of its four operations straight to the wrapped memory and keeps no state of its own,
 * so messages added or cleared through one view are seen by every other user of that memory.
 */
package t3.eldanex.gui.chatGPT.assistant;

import java.util.List;

import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.memory.ChatMemory;

/**
 * A service's view of its session's shared chat memory.
 */
class MessageMemory implements ChatMemory {

	private final ChatMemory memory;

	MessageMemory(ChatMemory memory) {
		this.memory = memory;
	}

	@Override
	public Object id() {
		return memory.id();
	}

	@Override
	public void add(ChatMessage message) {
		memory.add(message);
	}

	@Override
	public List<ChatMessage> messages() {
		return memory.messages();
	}

	@Override
	public void clear() {
		memory.clear();
	}
}
