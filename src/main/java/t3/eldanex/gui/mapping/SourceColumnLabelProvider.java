package t3.eldanex.gui.mapping;

import org.eclipse.jface.viewers.ColumnLabelProvider;

import t3.utils.structure.DataField;
import t3.utils.structure.FieldNode;
import t3.utils.structure.RelationshipEnd;
import t3.utils.structure.RelationshipItem;

/**
 * The source column column: the column a value comes from; for a related table, the foreign key
 * that links its rows to the enclosing row.
 */
class SourceColumnLabelProvider extends ColumnLabelProvider {
	final FieldTreeView owner;

	SourceColumnLabelProvider(FieldTreeView owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		FieldNode node = ((TreeEntry) element).getNode();
		if (node instanceof DataField) {
			return FieldTreeView.labelFor(node);
		}
		// Only relationship items show a link. A null link, like any other kind of node, leaves
		// the cell empty.
		RelationshipEnd link = node instanceof RelationshipItem ? ((RelationshipItem) node).getRelationship().getParentLink() : null;
		return link == null ? "" : link.toString();
	}
}
