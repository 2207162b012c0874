package app.eldanex.gui;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;

import t3.utils.tree.TreeItemNode;

/**
 * A tree viewer whose items are ordered by {@link CategoryComparator}: tree item nodes by label,
 * other kinds grouped by {@link #categoryOrder}; {@link SortOrder#REVERSE} turns every level around.
 */
class ObjectTreeViewer extends TreeViewer {

    /** The order of the kinds of items within one parent. */
    static final Map<Class<?>, Integer> categoryOrder = Map.of(TreeItemNode.class, 0, ObjectTreeFolder.class, 1);

    SortMode sortMode = SortMode.NAME;
    SortOrder sortOrder = SortOrder.NATURAL;

    ObjectTreeViewer(Tree tree) {
        super(tree);
        setComparator(new CategoryComparator(this));
    }

    static boolean isTreeItemNode(Object element) {
        return element instanceof TreeItemNode;
    }

    /**
     * Compares exact runtime classes, so two subclasses of one type count as different.
     */
    static boolean haveDifferentTypes(Object e1, Object e2) {
        return e1.getClass() != e2.getClass();
    }

    void setSortOrder(SortOrder order) {
        sortOrder = order;
        // One refresh re-sorts every level at once.
        refresh();
    }

    @Override
    protected Object[] getSortedChildren(Object parent) {
        Object[] children = super.getSortedChildren(parent);
        if (sortOrder == SortOrder.REVERSE) {
            // Reverses a copy so the array from the superclass is not changed in place.
            children = children.clone();
            ArrayUtils.reverse(children);
        }
        return children;
    }
}
