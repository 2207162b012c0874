package t3.eldanex.gui.chatGPT.model;

/**
 * Settings of the Azure OpenAI provider; the model name is the deployment's name.
 */
public class AzureOpenAiSettings extends ChatSettings {

	public AzureOpenAiSettings(String apiKey, String deploymentName, Double temperature, String endpoint) {
		// The deployment name goes where ChatSettings keeps the model name.
		super(apiKey, deploymentName, temperature, endpoint);
	}

	@Override
	public String getProviderName() {
		return "Azure OpenAI";
	}
}
