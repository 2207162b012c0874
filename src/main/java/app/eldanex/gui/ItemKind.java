package app.eldanex.gui;

/**
 * The kinds of collection-like item a view can show.
 */
public enum ItemKind {
    /**
     * The constants' order fixes ordinal() and the order of values().
     */
    COLLECTION,
    /** A collection the user may change. */
    COLLECTION_MODIFIABLE,
    VIEW,
    GRIDFS_BUCKET
}
