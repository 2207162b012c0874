package t3.eldanex.gui.mapping;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * The field name column: the field's name, or what an unnamed entry stands for; its type's icon,
 * red when its source column is missing.
 */
class FieldLabelProvider extends ColumnLabelProvider {
	final FieldTreeView owner;

	FieldLabelProvider(FieldTreeView owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ObjectFieldEntry) {
			return ((ObjectFieldEntry) element).fieldName;
		}
		if (element instanceof RelationshipEntry) {
			return FieldTreeView.labelFor(((RelationshipEntry) element).item);
		}
		// Checked in this order; any other entry, such as EmptyContentEntry, shows "(no content)".
		return element instanceof FieldEntry ? "(element)" : element instanceof ObjectEntry ? "(no fields)" : "(no content)";
	}

	@Override
	public Image getImage(Object element) {
		return FieldTreeView.imageFor(((TreeEntry) element).getNode());
	}

	@Override
	public Color getForeground(Object element) {
		// Reads the controller's input, so the controller must be set before the tree is first
		// painted.
		return FieldTreeView.colorFor(((TreeEntry) element).getNode(), owner.controller.input);
	}

	@Override
	public String getToolTipText(Object element) {
		TreeEntry entry = (TreeEntry) element;
		// descriptionFor is never given a null node.
		return entry.getNode() == null ? null : FieldTreeView.descriptionFor(entry.getNode());
	}
}
