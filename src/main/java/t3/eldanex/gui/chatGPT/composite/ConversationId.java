package t3.eldanex.gui.chatGPT.composite;

/** The id of a conversation of the AI helper. */
record ConversationId(String value) {

	/** The id, or null for a null value. */
	static ConversationId of(String value) {
		// Lets callers keep a missing id as null instead of wrapping it.
		return value == null ? null : new ConversationId(value);
	}
}
