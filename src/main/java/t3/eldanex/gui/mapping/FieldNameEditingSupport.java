/*
 * Lets only named object fields be renamed in their cell, starting from the current name.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Renames a field in its cell.
 */
class FieldNameEditingSupport extends EditingSupport {
	final FieldTreeView owner;
	final TreeViewer viewer;

	FieldNameEditingSupport(FieldTreeView owner, TreeViewer viewer) {
		super(viewer);
		this.owner = owner;
		this.viewer = viewer;
	}

	@Override
	protected boolean canEdit(Object element) {
		return element instanceof ObjectFieldEntry;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new TextCellEditor(viewer.getTree());
	}

	@Override
	protected Object getValue(Object element) {
		return ((ObjectFieldEntry) element).fieldName;
	}

	@Override
	protected void setValue(Object element, Object value) {
		ObjectFieldEntry entry = (ObjectFieldEntry) element;
		// The controller's renameField ignores an empty name, so clearing the cell, or typing only
		// spaces, leaves the field as it was.
		owner.controller.renameField(entry.object, entry.fieldName, ((String) value).trim());
	}
}
