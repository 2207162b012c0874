/*
 * Settings for the OpenAI provider: the endpoint is always null, and the provider name is fixed.
 */
package t3.eldanex.gui.chatGPT.model;

/**
 * Settings of the OpenAI provider.
 */
public class OpenAiSettings extends ChatSettings {

	public OpenAiSettings(String apiKey, String modelName, Double temperature) {
		super(apiKey, modelName, temperature, null);
	}

	@Override
	public String getProviderName() {
		return "OpenAI";
	}
}
