package t3.eldanex.gui.chatGPT.composite;

/** The title of a conversation. */
record ConversationTitle(String value) {

	static ConversationTitle of(String value) {
		return new ConversationTitle(value);
	}
}
