package app.eldanex.gui;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import t3.utils.TextUtils;

/**
 * Container for selected tree items.
 */
public class TreeItemSelection {
    /**
     * Each list holds one kind of selected item. recentItems is a LinkedList while the others are
     * ArrayLists.
     */
    boolean dirty = false;

    LinkedList recentItems = new LinkedList();
    List collections = new ArrayList();
    List indexes = new ArrayList();
    List buckets = new ArrayList();
    List views = new ArrayList();
    List systemCollections = new ArrayList();

    /**
     * Whether the selection contains no items of any kind.
     *
     * @return status
     */
    boolean isEmpty() {
        // True only when all six lists are empty.
        return recentItems.isEmpty() &&
                collections.isEmpty() &&
                buckets.isEmpty() &&
                views.isEmpty() &&
                systemCollections.isEmpty() &&
                indexes.isEmpty();
    }

    boolean hasRecentItems() {
        return !recentItems.isEmpty();
    }

    boolean hasCollections() {
        return !collections.isEmpty();
    }

    boolean hasBuckets() {
        return !buckets.isEmpty();
    }

    boolean hasViews() {
        return !views.isEmpty();
    }

    boolean hasSystemCollections() {
        return !systemCollections.isEmpty();
    }

    boolean hasIndexes() {
        return !indexes.isEmpty();
    }

    public void clearRecentItems() {
        recentItems.clear();
    }

    /**
     * Produces a user friendly name for the kind of selected items.
     *
     * @return singular or plural item kind, may be empty
     */
    @Override
    public String toString() {
        // Only the first non-empty kind is named, in this order. A mixed selection of collections
        // and views reads as "Collections", for example. With recent items present, a fixed
        // combined label is returned instead.
        if (hasRecentItems()) {
            return "Collections/Views/Buckets";
        } else if (hasCollections()) {
            return TextUtils.pluralize("Collection", collections.size() == 1);
        } else if (hasBuckets()) {
            return TextUtils.pluralize("Bucket", buckets.size() == 1);
        } else if (hasViews()) {
            return TextUtils.pluralize("View", views.size() == 1);
        } else if (hasSystemCollections()) {
            return TextUtils.pluralize("System Collection", systemCollections.size() == 1);
        } else if (hasIndexes()) {
            // Indexes are pluralized by hand, not through pluralize.
            return indexes.size() == 1 ? "Index" : "Indexes";
        }
        // An empty selection yields an empty string.
        return "";
    }

    /**
     * Returns list of selected indexes.
     *
     * @return possibly empty list
     */
    public List getIndexes() {
        // The live list is returned, so callers' changes alter this selection.
        return indexes;
    }

}
