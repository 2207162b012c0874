package t3.eldanex.gui.chatGPT.model;

/**
 * The AI provider settings the chat service is built from. This class itself stands for
 * Anthropic; {@link OpenAiSettings} and {@link AzureOpenAiSettings} the other providers.
 */
public class ChatSettings {

	private final ApiKey apiKey;
	private final String modelName;
	private final Double temperature;
	private final String endpoint;

	public ChatSettings(String apiKey, String modelName, Double temperature, String endpoint) {
		// The key is held as an ApiKey, so only useChars hands out its characters; the string
		// itself is not kept.
		this.apiKey = new ApiKey(apiKey);
		this.modelName = modelName;
		this.temperature = temperature;
		this.endpoint = endpoint;
	}

	public ApiKey getApiKey() {
		return apiKey;
	}

	public String getModelName() {
		return modelName;
	}

	/**
	 * The sampling temperature, or null for the provider's default.
	 */
	public Double getTemperature() {
		return temperature;
	}

	/**
	 * The service's address; only Azure OpenAI takes one.
	 */
	public String getEndpoint() {
		return endpoint;
	}

	/**
	 * The provider's name as the settings store it.
	 */
	public String getProviderName() {
		// Subclasses override this; the base class is the Anthropic provider's settings.
		return "Anthropic";
	}
}
