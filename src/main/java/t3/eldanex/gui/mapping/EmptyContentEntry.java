package t3.eldanex.gui.mapping;

import t3.utils.structure.FieldNode;

/**
 * The place of an array's content while it has none.
 */
class EmptyContentEntry extends TreeEntry {

	EmptyContentEntry(TreeEntry parent) {
		super(parent);
	}

	@Override
	FieldNode getNode() {
		// With no node the label provider shows "(no content)" and gives no tooltip.
		return null;
	}
}
