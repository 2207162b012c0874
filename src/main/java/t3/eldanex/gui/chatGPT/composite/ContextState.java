package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

/** What the context picker shows: its tree of items, the filter and the attached items. */
record ContextState(int totalCount, String filterText, int attachedCount, List<ContextItem> attachedItems,
		boolean expandAll, List<TreeNodeModel> items) {
}
