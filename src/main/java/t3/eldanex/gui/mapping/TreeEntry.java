package t3.eldanex.gui.mapping;

import java.util.Objects;

import t3.utils.structure.FieldNode;
import t3.utils.structure.Relationship;

/**
 * An item of the mapping tree: it wraps a node of the structure under its parent item. Two entries
 * are equal when they wrap the same node in the same place, so the tree keeps them across refreshes.
 */
abstract class TreeEntry {
	private final TreeEntry parent;

	TreeEntry(TreeEntry parent) {
		this.parent = parent;
	}

	public TreeEntry getParent() {
		return parent;
	}

	/** The node shown, or null for placeholders. */
	abstract FieldNode getNode();

	/** The relationship whose rows the entry is made from: the nearest relationship entry's. */
	public Relationship getRelationship() {
		return parent == null ? null : parent.getRelationship();
	}

	/** What tells the entry apart from its siblings besides its node. */
	Object key() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Nodes are compared by identity and parents recursively. Two entries are equal only along
		// the same path of the same node objects, and nodes that are equal but distinct stay
		// apart.
		return o != null && o.getClass() == getClass() && ((TreeEntry) o).getNode() == getNode()
				&& Objects.equals(((TreeEntry) o).key(), key()) && Objects.equals(((TreeEntry) o).parent, parent);
	}

	@Override
	public int hashCode() {
		// identityHashCode matches the == test in equals. The parent's hash recurses up to the
		// root.
		return Objects.hash(getClass(), System.identityHashCode(getNode()), key(), parent);
	}
}
