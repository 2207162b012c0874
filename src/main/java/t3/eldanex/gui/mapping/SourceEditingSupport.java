/*
 * Edits a value's source in a read-only combo cell. The items are the "table.column" strings of
 * the entry's relationship, from FieldTreeController.columns; the cell's value is the index of the
 * field's current column among them, and a picked index is turned back into its string for the
 * controller's setSource.
 */
package t3.eldanex.gui.mapping;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;

import t3.utils.structure.DataField;

/**
 * Picks, in its cell, the table and column a value comes from, among those of its relationship.
 */
class SourceEditingSupport extends EditingSupport {
	final FieldTreeView owner;
	final TreeViewer viewer;

	SourceEditingSupport(FieldTreeView owner, TreeViewer viewer) {
		super(viewer);
		this.owner = owner;
		this.viewer = viewer;
	}

	private List<String> columns(Object element) {
		// Recomputed on each call from the entry's relationship, so the editor's items, its value
		// and setValue use lists in the same order.
		return FieldTreeController.columns(((TreeEntry) element).getRelationship());
	}

	@Override
	protected boolean canEdit(Object element) {
		return ((TreeEntry) element).getNode() instanceof DataField;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return new ComboBoxCellEditor(viewer.getTree(), columns(element).toArray(new String[0]), SWT.READ_ONLY);
	}

	@Override
	protected Object getValue(Object element) {
		// -1 when the current column is not in the list, so no item is selected.
		return columns(element).indexOf(((DataField) ((TreeEntry) element).getNode()).getInfo().getDescription());
	}

	@Override
	protected void setValue(Object element, Object value) {
		int index = (Integer) value;
		// A negative index, meaning no item was picked, leaves the source as it was.
		if (index >= 0) {
			owner.controller.setSource((DataField) ((TreeEntry) element).getNode(), columns(element).get(index));
		}
	}
}
