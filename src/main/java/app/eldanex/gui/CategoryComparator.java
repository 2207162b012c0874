package app.eldanex.gui;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import t3.utils.tree.TreeItemNode;

class CategoryComparator extends ViewerComparator
{
    final ObjectTreeViewer owner;

    CategoryComparator(ObjectTreeViewer owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Orders the elements of the ObjectTreeViewer.
     * Tree item nodes are compared by their labels. In insertion order mode, elements
     * of different types are ordered by their category; everything else falls back
     * to the default comparison.
     */
    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        // Special case -- if both objects are TreeItemNodes, then compare those.
        if (ObjectTreeViewer.isTreeItemNode(e1) && ObjectTreeViewer.isTreeItemNode(e2))
        {
            // Node pairs are ordered by label alone, ahead of the sort mode, so they never fall
            // through to the category or default comparison.
            return compareItems((TreeItemNode) e1, (TreeItemNode) e2);
        }

        // Grouping by category happens only in insertion order mode; in any other mode mixed
        // element types reach the default comparison.
        if (SortMode.INSERTION_ORDER == owner.sortMode)
        {
            if (ObjectTreeViewer.haveDifferentTypes(e1, e2))
            {
                // Subtraction is fine here because category values are small order indexes, for
                // example 2 - 5 gives -3 and puts the first element earlier.
                return category(e1) - category(e2);
            }
        }
        return super.compare(viewer, e1, e2);
    }

    /**
     * Actually apply the "categorization" that makes it order by entity.
     */
    @Override
    public int category(Object element)
    {
        // A class missing from the category order map keeps the default category instead of
        // failing.
        Integer order = ObjectTreeViewer.categoryOrder.get(element.getClass());
        return null == order ? super.category(element) : order.intValue();
    }

    private int compareItems(TreeItemNode left, TreeItemNode right)
    {
        // Labels go through the viewer's own string comparator, so nodes sort the same way as
        // other text in the viewer.
        return getComparator().compare(left.getLabel(), right.getLabel());
    }
}
