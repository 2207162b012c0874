package t3.eldanex.gui.mapping;

import t3.utils.structure.FieldNode;
import t3.utils.structure.ObjectNode;

/**
 * An object with no fields yet, shown so that it can be selected.
 */
class ObjectEntry extends TreeEntry {
	final ObjectNode node;

	ObjectEntry(TreeEntry parent, ObjectNode node) {
		super(parent);
		this.node = node;
	}

	@Override
	FieldNode getNode() {
		// Its node is an object, yet the content provider gives it no children.
		return node;
	}
}
