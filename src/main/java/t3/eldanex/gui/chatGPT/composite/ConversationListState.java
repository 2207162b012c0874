package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

/** The entries of the conversation list and the index of the active one (-1 for none). */
record ConversationListState(List<ConversationEntry> getEntries, int getSelectedIndex) {
}
