package t3.eldanex.gui.mapping;

import t3.utils.structure.FieldNode;

/**
 * An array's content when it is a value or another array.
 */
class FieldEntry extends TreeEntry {
	/**
	 * Shown as "(element)"; it has no name to edit.
	 */
	final FieldNode node;

	FieldEntry(TreeEntry parent, FieldNode node) {
		super(parent);
		this.node = node;
	}

	@Override
	FieldNode getNode() {
		return node;
	}
}
