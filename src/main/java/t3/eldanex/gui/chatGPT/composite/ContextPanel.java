/*
 * Builds the context toolbar above the prompt and the picker popup, and wires both to the
 * conversation controller. Pressing the context item reads the open tabs and collections afresh
 * and shows them; a filter rebuilds the tree from that list, and each toggle goes to the
 * controller.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import t3.mcp.tabs.McpTabs;
import org.eclipse.swt.widgets.Composite;

/**
 * The "Context (N)" row above the prompt with the tab lock, and the context picker it opens over
 * every open tab and every collection of the open connections.
 */
class ContextPanel {

	private final ConversationController controller;
	private ChatToolbar toolbar;
	private ContextPickerPopup popup;
	/**
	 * Filled only by open; filtering builds the tree from this list until the picker is opened
	 * again.
	 */
	private List<ContextItem> available = List.of();
	private String filter = "";

	ContextPanel(Composite parent, InputPanel inputPanel, ConversationController controller) {
		this.controller = controller;
		toolbar = new ChatToolbar(parent, selected -> {
			if ((Boolean) selected) {
				open();
			} else {
				close();
			}
		}, () -> controller.setLocked(toolbar.locked));
		toolbar.moveAbove(inputPanel);
		// Attaching stops at ConversationStore.LIMIT items; closing the popup releases the toolbar
		// item, and new filter text rebuilds the tree.
		popup = new ContextPickerPopup(new ContextHost(toolbar, inputPanel, controller::isAttached,
				() -> controller.getItems().size() >= ConversationStore.LIMIT, this::clear,
				() -> toolbar.setContextSelected(false), text -> {
					filter = text;
					popup.update(state());
				}, controller::toggle));
	}

	/** Opens the picker over the open tabs and collections, read now. */
	void open() {
		List<ContextItem> items = new ArrayList<>();
		McpTabs.instance().tabs().forEach(tab -> items.add(ContextItem.of(tab)));
		items.addAll(ContextPicker.collectContexts());
		available = items;
		toolbar.setContextSelected(true);
		popup.show(state());
	}

	private void close() {
		if (popup.isOpen()) {
			popup.close();
		}
	}

	private ContextState state() {
		List<ContextItem> shown = ItemSorter.sortDataItems(filter, available);
		List<TreeNodeModel> tabs = new ArrayList<>();
		Map<String, List<TreeNodeModel>> connections = new LinkedHashMap<>();
		for (ContextItem item : shown) {
			// Tabs go under Open tabs by name; collections go under Connections, grouped by source
			// in first-seen order and named by path, so orders and users of shop on Local become
			// Local > shop.orders, shop.users.
			TreeNodeModel node = new TreeNodeModel(item.getType() == ContextType.TAB ? item.displayName()
					: item.getPath(), item, List.of());
			if (item.getType() == ContextType.TAB) {
				tabs.add(node);
			} else {
				connections.computeIfAbsent(item.getSource(), k -> new ArrayList<>()).add(node);
			}
		}
		List<TreeNodeModel> connectionNodes = new ArrayList<>();
		connections.forEach((name, nodes) -> connectionNodes.add(new TreeNodeModel(name, null, nodes)));
		List<ContextItem> attached = controller.getItems();
		// totalCount counts every available item, not the filtered ones; a non-blank filter
		// expands the whole tree.
		return new ContextState(available.size(), filter, attached.size(), attached, StringUtils.isNotBlank(filter),
				List.of(new TreeNodeModel("Open tabs", null, tabs), new TreeNodeModel("Connections", null, connectionNodes)));
	}

	int attachedCount() {
		return controller.getItems().size();
	}

	/** Detaches every item. */
	void clear() {
		controller.clearItems();
		onConversationChanged();
	}

	void onConversationChanged() {
		toolbar.setContexts(controller.getItems());
		popup.updateItems(controller.getItems());
	}

	/** The tab lock, kept with the conversation. */
	Map<String, Object> getContext() {
		return Map.of("locked", controller.isLocked());
	}

	void restore(Map<String, Object> context) {
		// A missing or non-Boolean locked entry means unlocked; toolbar and controller are set
		// together so the button shows the lock in force.
		boolean locked = Boolean.TRUE.equals(context.get("locked"));
		toolbar.setLocked(locked);
		controller.setLocked(locked);
		onConversationChanged();
	}

	/** Opens the picker to review and change the prompt's context. */
	void refresh() {
		open();
	}
}
