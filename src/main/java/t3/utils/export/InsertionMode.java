package t3.utils.export;

/**
 * How an import writes a document into its target collection.
 */
public enum InsertionMode {
    /** A document whose _id is already there replaces it; the others are inserted. */
    OVERWRITE_EXISTING("Overwrite documents with the same _id"),
    /** Every document is inserted under a new _id. */
    ALWAYS_INSERT_WITH_NEW_ID("Insert every document with a new _id");

    private final String longDescription;

    InsertionMode(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * The full sentence for the mode, where the constant's name is only a short key.
     */
    public String toLongDescription() {
        return longDescription;
    }
}
