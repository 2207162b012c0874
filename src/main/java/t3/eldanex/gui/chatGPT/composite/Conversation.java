package t3.eldanex.gui.chatGPT.composite;

/** A conversation of a {@link ConversationSnapshot}. */
record Conversation(String getId, String title) {
}
