package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

/** The conversations and the active one's id, as the conversation list reads them. */
record ConversationSnapshot(List<Conversation> getConversations, String getActiveConversationId) {
}
