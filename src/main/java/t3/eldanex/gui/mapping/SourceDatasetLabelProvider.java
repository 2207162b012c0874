package t3.eldanex.gui.mapping;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.utils.structure.DataField;
import t3.utils.structure.FieldNode;
import t3.utils.structure.RelationshipItem;

/**
 * The source dataset column: the table a value comes from, red when the table is not joined where
 * the value is; the tables of a relationship.
 */
class SourceDatasetLabelProvider extends ColumnLabelProvider {
	final FieldTreeView owner;

	SourceDatasetLabelProvider(FieldTreeView owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		FieldNode node = ((TreeEntry) element).getNode();
		if (node instanceof DataField) {
			return ((DataField) node).getInfo().getDataset();
		}
		if (node instanceof RelationshipItem) {
			String names = FieldTreeView.relationshipNames(node);
			// When relationshipNames gives null, the cell falls back to the name of the
			// relationship's source table.
			return names != null ? names : ((RelationshipItem) node).getRelationship().getSource().getName();
		}
		return "";
	}

	@Override
	public Color getForeground(Object element) {
		// The colour is judged against the whole input, because whether a table is joined depends
		// on where the value sits in the tree.
		return FieldTreeView.colorForGroup(((TreeEntry) element).getNode(), owner.controller.input);
	}
}
