package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

/** The conversations in list order with the active one's id. */
record SessionView(List<ConversationEntry> entries, String activeId) {
}
