package app.eldanex.gui;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;

/**
 * The connection manager's tree viewer of the saved connections.
 */
class ConnectionTreeViewer extends ObjectTreeViewer {
    /**
     * The connection manager dialog this viewer belongs to.
     */
    final ConnectionManagerDialog owner;

    ConnectionTreeViewer(ConnectionManagerDialog owner, Tree tree) {
        super(tree);
        this.owner = owner;
    }

    /**
     * Checks whether a selection list of items is the same as a given array of items, comparing their tree paths.
     *
     * @param pathSelection
     *            list of tree items
     * @param items
     *            array of tree items
     * @return true if both describe the same selection
     */
    protected boolean isSameSelection(List pathSelection, Item[] items) {
        int selectionCount = pathSelection.size();
        // Selections of different sizes are never the same. This also skips building the set.
        if (selectionCount != items.length) {
            return false;
        }
        // Capacity is about twice the count plus one, so the set does not rehash while it is
        // filled.
        Set selectionSet = new HashSet(selectionCount * 2 + 1);
        // Items are compared by tree path, so two different Item objects at the same path count as
        // the same.
        for (Iterator i = pathSelection.iterator(); i.hasNext();) {
            Item item = (Item) i.next();
            selectionSet.add(getTreePathFromItem(item));
        }

        for (int itemIndex = 0; itemIndex < items.length; itemIndex++) {
            // An item without data never matches, even if its path does. Duplicate paths in the
            // list can make unequal selections compare equal.
            if (items[itemIndex].getData() == null || !selectionSet.contains(getTreePathFromItem(items[itemIndex]))) {
                return false;
            }
        }
        // Sizes match and every item's path is in the set.
        return true;
    }
}
