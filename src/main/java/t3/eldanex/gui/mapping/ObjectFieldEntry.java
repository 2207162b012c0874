/*
 * An entry for the field named fieldName in object, holding the field's node; the field name also
 * serves as the entry's key.
 */
package t3.eldanex.gui.mapping;

import t3.utils.structure.FieldNode;
import t3.utils.structure.ObjectNode;

/**
 * A named field of an object.
 */
class ObjectFieldEntry extends TreeEntry {
	final ObjectNode object;
	final String fieldName;
	final FieldNode node;

	ObjectFieldEntry(TreeEntry parent, ObjectNode object, String fieldName, FieldNode node) {
		super(parent);
		this.object = object;
		this.fieldName = fieldName;
		this.node = node;
	}

	@Override
	FieldNode getNode() {
		return node;
	}

	@Override
	Object key() {
		return fieldName;
	}
}
