package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

/** A row of the context picker's tree: a group with children, or an item. */
record TreeNodeModel(String label, ContextItem item, List<TreeNodeModel> children) {

	/**
	 * A null item marks a group row; such rows get no check box.
	 */
	boolean hasItem() {
		return item != null;
	}
}
