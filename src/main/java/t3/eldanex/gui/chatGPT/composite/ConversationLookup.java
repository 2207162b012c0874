/*
 * True when any conversation in the snapshot has exactly this id; the id must not be null.
 */
package t3.eldanex.gui.chatGPT.composite;

/** Finds conversations in a snapshot. */
final class ConversationLookup {

	private ConversationLookup() {
	}

	static boolean contains(ConversationSnapshot snapshot, String id) {
		return snapshot.getConversations().stream().anyMatch(c -> id.equals(c.getId()));
	}
}
