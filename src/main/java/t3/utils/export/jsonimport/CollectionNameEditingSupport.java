/*
 * Lets the user rename a mapping's target collection in place in the mapping table's viewer.
 * setValue checks the typed name and, if any problems are found, shows them in an error dialog and
 * keeps the old name; otherwise it stores the name, refreshes that row and runs the owner's change
 * callback.
 */
package t3.utils.export.jsonimport;

import java.util.List;

import t3.utils.TaskNameChecks;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.ui.ViewerEditingSupport;

class CollectionNameEditingSupport extends ViewerEditingSupport {
    final MappingTable owner;

    public CollectionNameEditingSupport(MappingTable owner) {
        super(owner.viewer);
        this.owner = owner;
    }

    @Override
    protected Object getValue(Object o) {
        return ((CollectionMapping) o).getCollection();
    }

    @Override
    protected void setValue(Object o, Object v) {
        String text = (String) v;

        List errors = TaskNameChecks.getCollectionNameProblems(text);

        if (!errors.isEmpty()) {
            MessageDialogs.showError(owner.getShell(), "Invalid Collection Name", String.join("\n", errors));
        } else {
            ((CollectionMapping) o).setCollection(text);
            owner.viewer.update(o, null);

            owner.onChange.run();
        }
    }
}
