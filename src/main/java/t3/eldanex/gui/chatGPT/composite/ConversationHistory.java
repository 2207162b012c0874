package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** The kept state of each conversation, in the order they were started, and the active one. */
class ConversationHistory {

	private final Map<String, ConversationState> states = new LinkedHashMap<>();
	private String active;

	Optional<ConversationState> find(String id) {
		return Optional.ofNullable(states.get(id));
	}

	void put(ConversationState state) {
		states.put(state.id(), state);
	}

	/** Removes the conversation; gives the one after it, or else the one before it. */
	Optional<String> remove(String id) {
		List<String> ids = new ArrayList<>(states.keySet());
		// Taken before removal, so after it the same index is the next conversation.
		int index = ids.indexOf(id);
		states.remove(id);
		ids.remove(id);
		// An unknown id or an emptied history gives none.
		if (ids.isEmpty() || index < 0) {
			return Optional.empty();
		}
		// For a, b, c: removing b gives c; removing c gives b, as 2 is capped to 1.
		return Optional.of(ids.get(Math.min(index, ids.size() - 1)));
	}

	List<String> ids() {
		return List.copyOf(states.keySet());
	}

	void setActive(String id) {
		active = id;
	}

	void clear() {
		states.clear();
	}
}
