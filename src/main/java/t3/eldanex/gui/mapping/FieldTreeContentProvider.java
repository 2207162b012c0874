/*
 * Builds the mapping tree's entries from a FieldTreeInput: the one root entry is a
 * RelationshipEntry for the input's root, and each entry's children are worked out anew from its
 * node by children(). FieldTreeView.wrapEntries turns an object's fields or an array's content
 * into entries; hasChildren builds the whole list only to see whether it is empty.
 */
package t3.eldanex.gui.mapping;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

import t3.utils.structure.ArrayNode;
import t3.utils.structure.FieldNode;
import t3.utils.structure.FieldTreeInput;
import t3.utils.structure.ObjectNode;
import t3.utils.structure.RelationshipItem;
import t3.utils.structure.display.DisplayMode;

/**
 * The entries of the mapping tree: the top relationship, the fields of each object and the content
 * of each array, a related table's rows as a relationship entry.
 */
class FieldTreeContentProvider implements ITreeContentProvider {
	private DisplayMode displayMode = DisplayMode.DEFAULT;

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	@Override
	public Object[] getElements(Object input) {
		// Each call makes a new root entry, with no parent.
		return new Object[] { new RelationshipEntry(null, ((FieldTreeInput) input).getRoot()) };
	}

	@Override
	public Object[] getChildren(Object element) {
		return children((TreeEntry) element).toArray();
	}

	private List children(TreeEntry entry) {
		if (entry instanceof RelationshipEntry) {
			return FieldTreeView.wrapEntries(entry, ((RelationshipEntry) entry).item.getTargetObject());
		}
		FieldNode node = entry.getNode();
		// An ObjectEntry already stands for an object with no fields, so it gets no children; any
		// other entry of an object lists the object's fields.
		if (node instanceof ObjectNode && !(entry instanceof ObjectEntry)) {
			return FieldTreeView.wrapEntries(entry, node);
		}
		if (node instanceof ArrayNode) {
			FieldNode content = ((ArrayNode) node).getContent();
			// An array of a related table's rows gets one RelationshipEntry, whose own children
			// are the target object's fields; any other content goes to wrapEntries.
			return content instanceof RelationshipItem
					? Collections.singletonList(new RelationshipEntry(entry, (RelationshipItem) content))
					: FieldTreeView.wrapEntries(entry, content);
		}
		return Collections.emptyList();
	}

	@Override
	public Object getParent(Object element) {
		return ((TreeEntry) element).getParent();
	}

	@Override
	public boolean hasChildren(Object element) {
		return !children((TreeEntry) element).isEmpty();
	}
}
