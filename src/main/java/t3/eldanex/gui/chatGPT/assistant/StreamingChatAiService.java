package t3.eldanex.gui.chatGPT.assistant;

import dev.langchain4j.service.TokenStream;

/**
 * The streaming assistant that langchain4j's AiServices builds over the streaming chat model.
 */
interface StreamingChatAiService {

	/**
	 * The returned stream sends nothing until its start() is called.
	 */
	TokenStream streamChat(String message);
}
