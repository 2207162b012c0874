package t3.utils.structure;

import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.commons.math3.util.Pair;

/**
 * Where each node of a structure sits: the object holding it and the relationship whose rows it is
 * made from.
 */
public class FieldTreeIndex {
	/**
	 * Keyed by instance, so nodes that look alike stay apart, and changing a node doesn't lose its
	 * entry.
	 */
	private final Map<FieldNode, ObjectNode> parents = new IdentityHashMap<>();
	private final Map<FieldNode, Relationship> relationships = new IdentityHashMap<>();

	public FieldTreeIndex(FieldTreeInput input) {
		// Null input leaves both maps empty, and every lookup returns null.
		if (input != null) {
			// The top has no parent object and takes the top relationship.
			walk(input.getRoot(), null, input.getRoot().getRelationship());
		}
	}

	private void walk(FieldNode node, ObjectNode parent, Relationship relationship) {
		if (parent != null) {
			parents.put(node, parent);
		}
		relationships.put(node, relationship);
		if (node instanceof RelationshipItem) {
			RelationshipItem item = (RelationshipItem) node;
			// A relationship item's object starts a new scope: no parent, and the item's own
			// relationship.
			walk(item.getTargetObject(), null, item.getRelationship());
		} else if (node instanceof ObjectNode) {
			for (Pair<String, FieldNode> field : ((ObjectNode) node).getFieldPairs()) {
				walk(field.getValue(), (ObjectNode) node, relationship);
			}
		} else if (node instanceof ArrayNode && ((ArrayNode) node).getContent() != null) {
			// Array content has no parent object but keeps the enclosing relationship.
			walk(((ArrayNode) node).getContent(), null, relationship);
		}
	}

	/** The object the node is a field of; null for the top, array contents and unknown nodes. */
	public ObjectNode findParent(FieldNode node) {
		return parents.get(node);
	}

	/** The relationship whose rows give the node its values. */
	public Relationship findRelationship(FieldNode node) {
		return relationships.get(node);
	}
}
