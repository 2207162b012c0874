package t3.eldanex.gui.chatGPT.assistant;

import org.apache.commons.lang3.StringUtils;

import t3.eldanex.gui.chatGPT.model.AzureOpenAiSettings;
import t3.eldanex.gui.chatGPT.model.ChatSettings;
import t3.eldanex.gui.chatGPT.model.OpenAiSettings;
import t3.utils.settings.store.SettingsSource;

/**
 * Reads the AI provider's settings: ai.provider (OpenAI, Azure OpenAI or Anthropic; OpenAI when
 * unset), ai.apiKey, ai.model, ai.temperature and, for Azure, ai.endpoint.
 */
final class ChatSettingsFactory {

	private ChatSettingsFactory() {
	}

	static ChatSettings create(SettingsSource ss) {
		String provider = ss.getString("ai.provider");
		String apiKey = ss.getString("ai.apiKey");
		String model = ss.getString("ai.model");
		String temperature = ss.getString("ai.temperature");
		Double t = StringUtils.isBlank(temperature) ? null : Double.valueOf(temperature.trim());
		if ("Azure OpenAI".equals(provider)) {
			return new AzureOpenAiSettings(apiKey, model, t, ss.getString("ai.endpoint"));
		}
		if ("Anthropic".equals(provider)) {
			return new ChatSettings(apiKey, model, t, null);
		}
		return new OpenAiSettings(apiKey, model, t);
	}
}
