package t3.eldanex.gui.chatGPT.assistant;

import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;

import t3.eldanex.gui.chatGPT.model.AzureOpenAiSettings;
import t3.eldanex.gui.chatGPT.model.ChatRequest;
import t3.eldanex.gui.chatGPT.model.ChatSettings;
import t3.utils.connman.Connection;

/**
 * The AI helper's conversation with the configured provider: blocking and streamed answers, the
 * conversation's memory, and the connection the model's tools work on.
 */
public interface ChatService {

	/**
	 * Builds the models; a service whose settings are incomplete stays unusable.
	 */
	void initialize();

	boolean isReady();

	String chat(ChatRequest request);

	void chatStream(ChatRequest request, StreamingResponseHandler responseHandler);

	/**
	 * Stops the running stream and tool calls.
	 */
	void cancel();

	void clearHistory();

	/**
	 * Fills empty memory with a saved conversation's messages.
	 */
	void loadHistory(List messages);

	void setConnection(Connection connection, String databaseName);

	/**
	 * The consumer gets each tool call the model asks for as (name, arguments).
	 */
	void setToolCallConsumer(BiConsumer consumer);

	/**
	 * True when the settings have an API key and a model, and for Azure an endpoint.
	 */
	default boolean isConfigured(ChatSettings settings) {
		boolean[] hasKey = {false};
		settings.getApiKey().useChars(chars -> hasKey[0] = chars.length > 0);
		return hasKey[0] && StringUtils.isNotBlank(settings.getModelName())
				&& (!(settings instanceof AzureOpenAiSettings) || StringUtils.isNotBlank(settings.getEndpoint()));
	}
}
