package t3.eldanex.gui.mapping;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags one field of the mapping tree; the view keeps it as its selected item until the drop.
 */
class FieldDragListener extends DragSourceAdapter {
	final FieldTreeView owner;

	FieldDragListener(FieldTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		TreeEntry entry = owner.getSingleSelection();
		// Only named object fields can be dragged; any other selection cancels the drag.
		owner.selectedItem = entry instanceof ObjectFieldEntry ? (ObjectFieldEntry) entry : null;
		event.doit = owner.selectedItem != null;
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		// Only the name is sent; the drop takes the field from selectedItem, not from this data.
		event.data = owner.selectedItem.fieldName;
	}

	@Override
	public void dragFinished(DragSourceEvent event) {
		// Cleared after every drag, dropped or not, so a later drop cannot reuse it.
		owner.selectedItem = null;
	}
}
