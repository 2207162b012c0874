package t3.eldanex.gui.chatGPT.composite;

/** A conversation as the conversation list shows it. */
record ConversationEntry(String id, String title) {

	String getConversationId() {
		return id;
	}

	String getLabel() {
		// The label is the title through TitleText.forDialog; the id is given as is.
		return TitleText.forDialog(title);
	}
}
