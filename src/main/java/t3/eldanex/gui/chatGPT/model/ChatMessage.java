package t3.eldanex.gui.chatGPT.model;

/**
 * One message of a saved conversation: the user's or the assistant's text.
 */
public class ChatMessage {

	private final String text;
	/**
	 * True for the user's message, false for the assistant's.
	 */
	private final boolean user;

	public ChatMessage(String text, boolean user) {
		this.text = text;
		this.user = user;
	}

	public String getText() {
		return text;
	}

	public boolean isUser() {
		return user;
	}
}
