package t3.eldanex.gui.mapping;

import t3.utils.structure.FieldNode;
import t3.utils.structure.Relationship;
import t3.utils.structure.RelationshipItem;

/**
 * A relationship: the top one, or the rows of a related table as an array's content.
 */
class RelationshipEntry extends TreeEntry {
	final RelationshipItem item;

	RelationshipEntry(TreeEntry parent, RelationshipItem item) {
		super(parent);
		this.item = item;
	}

	@Override
	FieldNode getNode() {
		return item;
	}

	/**
	 * A relationship entry answers for itself instead of asking its parent, so every entry below
	 * it gets this relationship.
	 */
	@Override
	public Relationship getRelationship() {
		return item.getRelationship();
	}
}
