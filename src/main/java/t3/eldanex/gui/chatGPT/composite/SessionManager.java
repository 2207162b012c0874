package t3.eldanex.gui.chatGPT.composite;

import java.util.List;
import java.util.Map;

/**
 * Keeps each conversation's state: takes the panels' state as the active conversation's, and gives
 * back a conversation's kept state when it is shown again.
 */
class SessionManager {

	private final SessionManagerContext context;

	SessionManager(SessionManagerContext context) {
		this.context = context;
	}

	/** A new, empty conversation. */
	ConversationState create(ConversationId id) {
		// Adds the id to the store but puts no state in history. A state is kept only once
		// snapshot or setTitle puts one.
		context.store().add(id);
		return new ConversationState(id.value(), null, List.of(), "", List.of(), null, Map.of(), false,
				context.clock().getAsLong());
	}

	/** Keeps the panels' current state as the conversation's, with its title. */
	void snapshot(ConversationId id) {
		// The title comes from the kept state, since the panels do not hold it; with none kept it
		// is null.
		String title = context.history().find(id.value()).map(ConversationState::title).orElse(null);
		// The lists are copied, so later changes in the panels do not alter the kept state.
		context.history().put(new ConversationState(id.value(), title, List.copyOf(context.messages().get()),
				context.draft().get(), List.copyOf(context.items().get()), context.activeItem().get(),
				context.context().get(), context.responseExpanded().getAsBoolean(), context.clock().getAsLong()));
	}

	SessionView view(ConversationId active) {
		// Ordered as the store lists the ids. An id with no kept state gets a null title.
		return new SessionView(context.store().sessionIds().stream()
				.map(id -> new ConversationEntry(id, context.history().find(id).map(ConversationState::title).orElse(null)))
				.toList(), active.value());
	}

	/** Keeps the previous conversation's state and gives the next one's. */
	ConversationState switchTo(ConversationId previous, ConversationId next) {
		// The snapshot must come before the panels take next's state, or previous would keep
		// next's content.
		snapshot(previous);
		markActive(next);
		return load(next);
	}

	ConversationState load(ConversationId id) {
		// An unknown id makes a new conversation and adds it to the store.
		return context.history().find(id.value()).orElseGet(() -> create(id));
	}

	/** Every conversation's state, the active one taken from the panels. */
	List<ConversationState> list(ConversationId active) {
		snapshot(active);
		// Ids without a kept state are left out.
		return context.store().sessionIds().stream().flatMap(id -> context.history().find(id).stream()).toList();
	}

	void markActive(ConversationId id) {
		context.history().setActive(id.value());
	}

	void remove(ConversationId id) {
		context.store().remove(id);
		context.history().remove(id.value());
	}

	/** Drops kept states of conversations the store no longer holds. */
	void reset() {
		List<String> ids = context.store().sessionIds();
		// The ids are collected first, so history is not changed while they are streamed.
		context.history().ids().stream().filter(id -> !ids.contains(id)).toList().forEach(context.history()::remove);
	}

	void setTitle(ConversationId id, ConversationTitle title) {
		// An unknown id makes a new conversation before it is titled.
		ConversationState state = context.history().find(id.value()).orElseGet(() -> create(id));
		context.history().put(state.withTitle(title.value()));
	}

	/**
	 * Takes the saved conversations in place of the current ones and gives the id to show: the
	 * saved active one if it is among them, else the last. Without saved ones the current id stays.
	 */
	String restore(List<ConversationState> states, String activeId, String currentId) {
		// A null or empty list keeps the current conversations and id.
		if (states == null || states.isEmpty()) {
			return currentId;
		}
		context.store().clear();
		context.history().clear();
		for (ConversationState state : states) {
			context.store().add(ConversationId.of(state.id()));
			context.history().put(state);
		}
		// With saved ids a, b and c and an active id not among them, c is shown.
		String active = context.history().find(activeId).isPresent() ? activeId : states.get(states.size() - 1).id();
		context.history().setActive(active);
		return active;
	}
}
