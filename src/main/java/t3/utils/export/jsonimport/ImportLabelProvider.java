/*
 * Labels import tree nodes with their name. The tooltip describes a node with no parent database
 * as a database, and any other node as a collection inside its parent's database, and invites a
 * click to rename.
 */
package t3.utils.export.jsonimport;

import org.eclipse.jface.viewers.ColumnLabelProvider;

public class ImportLabelProvider extends ColumnLabelProvider {
    @Override
    public String getText(Object o) {
        return ((ImportNode) o).getName();
    }

    @Override
    public String getToolTipText(Object obj) {
        ImportNode node = (ImportNode) obj;

        if (node.getParentDatabase() == null)
            return "This database will be imported as '" + node.getName() + "'\n\nClick to rename";

        return "This collection will be imported as '" + node.getName() + "' in database '"
                + node.getParentDatabase().getName() + "'\n\nClick to rename";
    }
}
