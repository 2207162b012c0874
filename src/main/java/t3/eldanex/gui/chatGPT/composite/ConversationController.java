package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.pmw.tinylog.Logger;

import t3.mcp.context.McpContextService;
import t3.mcp.tabs.ActiveTab;

/**
 * The active conversation's context: the items attached to its prompt and the editor tab it
 * follows (the active one, unless locked), which gets the answers' queries.
 */
class ConversationController {

	private final InputPanel inputPanel;
	private final Consumer<ContextItem> onChange;
	private final ActiveTabLockAdopter adopter;
	private final List<ContextItem> items = new ArrayList<>();
	private ContextItem activeItem;
	private ActiveTab activeTarget;
	/** Changes are told only while this holds: while their conversation is the active one. */
	private BooleanSupplier activeCheck = () -> true;

	ConversationController(InputPanel inputPanel, Consumer<ContextItem> onChange) {
		this.inputPanel = inputPanel;
		this.onChange = onChange;
		adopter = new ActiveTabLockAdopter(this::adopt, inputPanel, this::changed);
		// Initialized in the constructor, so changes may be told before setActiveCheck, with the
		// default check passing.
		adopter.initialize();
	}

	private boolean adopt(ActiveTab tab) {
		ContextItem item = ContextItem.of(tab);
		// Record equality: a tab with the same fields counts as unchanged and the current target
		// is kept.
		if (item.equals(activeItem)) {
			return false;
		}
		activeItem = item;
		activeTarget = tab;
		return true;
	}

	private void changed() {
		if (activeCheck.getAsBoolean()) {
			onChange.accept(activeItem);
		}
	}

	InputPanel inputPanel() {
		return inputPanel;
	}

	List<ContextItem> getItems() {
		return List.copyOf(items);
	}

	List<ContextItem> getSelectedItems() {
		// The same items as getItems().
		return getItems();
	}

	boolean isAttached(ContextItem item) {
		return items.contains(item);
	}

	/** Attaches the item, or detaches it when it is attached. */
	void toggle(ContextItem item) {
		// No limit is checked here; a missing item is added, a present one removed.
		if (!items.remove(item)) {
			items.add(item);
		}
		changed();
	}

	void clearItems() {
		items.clear();
		changed();
	}

	Optional<ContextItem> getActiveItem() {
		return Optional.ofNullable(activeItem);
	}

	/** The tab the answers' queries go to, or null. */
	ActiveTab getActiveTarget() {
		return activeTarget;
	}

	boolean isLocked() {
		return adopter.isLocked();
	}

	void setLocked(boolean locked) {
		adopter.setLocked(locked);
	}

	void open(UUID conversation) {
		select(conversation);
	}

	/** Shows the conversation with the id. */
	void select(UUID conversation) {
		inputPanel.openConversation(conversation.toString());
	}

	/** Reads the open tabs again and follows the active one, unless locked. */
	void reload() {
		try {
			McpContextService.getInstance().refresh();
		} catch (IllegalStateException e) {
			// A failed read is only logged; following the active tab still runs.
			Logger.warn(e, "Unable to read the open tabs");
		}
		if (!isLocked()) {
			adopter.refresh();
		}
	}

	/** Takes a shown conversation's attached items; a locked tab stays the one it had. */
	void restore(List<ContextItem> attached, ContextItem active) {
		items.clear();
		items.addAll(attached);
		// Unlocked, the current active tab stays; only a locked conversation takes back its saved
		// one.
		if (active != null && isLocked()) {
			activeItem = active;
		}
		changed();
	}

	void setActiveCheck(BooleanSupplier check) {
		activeCheck = check;
	}
}
