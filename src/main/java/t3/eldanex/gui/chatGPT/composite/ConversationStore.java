package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The AI helper's conversation ids, oldest first, at most {@value #LIMIT}; or, for the
 * conversation list, the conversations the service shows and the switch to one of them.
 */
class ConversationStore {

	static final int LIMIT = 10;

	private final List<ConversationId> ids = new ArrayList<>();
	private final Supplier<SessionView> service;
	private final Consumer<String> listener;

	ConversationStore() {
		// Without service and listener, only the id methods can be used; the others dereference
		// them.
		this(null, null);
	}

	ConversationStore(Supplier<SessionView> service, Consumer<String> listener) {
		this.service = service;
		this.listener = listener;
	}

	void add(ConversationId id) {
		// Duplicates are ignored and order is that of first adding; the size is not capped here.
		if (!ids.contains(id)) {
			ids.add(id);
		}
	}

	void remove(ConversationId id) {
		ids.remove(id);
	}

	void clear() {
		ids.clear();
	}

	boolean contains(ConversationId id) {
		return ids.contains(id);
	}

	int size() {
		return ids.size();
	}

	List<String> sessionIds() {
		return ids.stream().map(ConversationId::value).toList();
	}

	/** The oldest conversation once the limit is reached: a new one replaces it. */
	Optional<ConversationEntry> findEvictionCandidate() {
		// With 9 ids none; from 10 on, the first added. The entry has no title.
		return ids.size() < LIMIT ? Optional.empty() : Optional.of(new ConversationEntry(ids.get(0).value(), null));
	}

	ConversationSnapshot getSnapshot() {
		SessionView view = service.get();
		return new ConversationSnapshot(view.entries().stream().map(e -> new Conversation(e.id(), e.getLabel())).toList(),
				view.activeId());
	}

	ConversationListState loadEntries() {
		SessionView view = service.get();
		List<ConversationEntry> entries = view.entries();
		int index = -1;
		for (int i = 0; i < entries.size(); i++) {
			// A null or unlisted active id leaves the index at -1.
			if (entries.get(i).id().equals(view.activeId())) {
				index = i;
			}
		}
		return new ConversationListState(entries, index);
	}

	void switchTo(String id) {
		listener.accept(id);
	}
}
