package t3.eldanex.gui.chatGPT.assistant;

import dev.langchain4j.model.chat.listener.ChatModelListener;
import dev.langchain4j.model.chat.listener.ChatModelResponseContext;

/**
 * Hands each model response to its chat service, which reports the tool calls in it.
 */
class ModelListener implements ChatModelListener {

	private final ChatServiceImpl owner;

	ModelListener(ChatServiceImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ChatModelResponseContext responseContext) {
		owner.onResponse(responseContext);
	}
}
