/*
 * Lets the field that FieldDragListener keeps as the view's selected item be dropped in the
 * mapping tree. targetObject works out which object a target would take the field into,
 * validateDrop allows only targets that have one, and performDrop works out the position and has
 * the controller move the field, which refreshes the tree.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

import t3.utils.structure.ObjectNode;

/**
 * Drops the dragged field into an object, or before or after another field.
 */
class FieldDropListener extends ViewerDropAdapter {
	final FieldTreeView owner;

	FieldDropListener(FieldTreeView owner, TreeViewer viewer) {
		super(viewer);
		this.owner = owner;
	}

	/** The object the field goes into over the target, or null where it cannot go. */
	private ObjectNode targetObject(Object target) {
		// Walks from the target up through its parents; if any is the dragged field's own node,
		// the field would go inside itself, so the drop is refused.
		for (TreeEntry e = (TreeEntry) target; e != null; e = e.getParent()) {
			if (owner.selectedItem != null && e.getNode() == owner.selectedItem.node) {
				return null;
			}
		}
		if (target instanceof RelationshipEntry) {
			return ((RelationshipEntry) target).item.getTargetObject();
		}
		if (target instanceof ObjectEntry) {
			return ((ObjectEntry) target).node;
		}
		if (target instanceof ObjectFieldEntry) {
			ObjectFieldEntry entry = (ObjectFieldEntry) target;
			// Dropped on a field that is an object, the field goes into that object; before or
			// after any field, into the object holding it.
			return entry.node instanceof ObjectNode && getCurrentLocation() == LOCATION_ON ? (ObjectNode) entry.node : entry.object;
		}
		return null;
	}

	@Override
	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return owner.selectedItem != null && targetObject(target) != null;
	}

	@Override
	public boolean performDrop(Object data) {
		Object target = getCurrentTarget();
		ObjectNode to = targetObject(target);
		// An index of -1 puts the field at the end; it stays so unless the target is a field of
		// the destination object.
		int index = -1;
		if (target instanceof ObjectFieldEntry && ((ObjectFieldEntry) target).object == to) {
			// Example: the target is the destination's field at index 2; dropped after it the
			// index is 3, before it 2.
			index = to.indexOf(((ObjectFieldEntry) target).fieldName) + (getCurrentLocation() == LOCATION_AFTER ? 1 : 0);
		}
		owner.controller.moveField(owner.selectedItem.object, owner.selectedItem.fieldName, to, index);
		return true;
	}
}
