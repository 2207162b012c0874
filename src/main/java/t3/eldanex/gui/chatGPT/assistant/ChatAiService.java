package t3.eldanex.gui.chatGPT.assistant;

/**
 * The blocking assistant that langchain4j's AiServices builds over the chat model.
 */
interface ChatAiService {

	String chat(String message);
}
