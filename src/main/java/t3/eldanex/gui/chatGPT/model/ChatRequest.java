package t3.eldanex.gui.chatGPT.model;

/**
 * A message sent to the chat service, with the preset whose system prompt replaces the default
 * one (or null).
 */
public class ChatRequest {

	/**
	 * A named kind of conversation with its own system prompt.
	 */
	public interface Preset {
		/**
		 * The text that replaces the default system prompt for this preset's requests.
		 */
		String getSystemPrompt();
	}

	private final String message;
	private final Preset preset;

	public ChatRequest(String message, Preset preset) {
		this.message = message;
		// A null preset keeps the default system prompt.
		this.preset = preset;
	}

	public String getMessage() {
		return message;
	}

	public Preset getPreset() {
		return preset;
	}
}
