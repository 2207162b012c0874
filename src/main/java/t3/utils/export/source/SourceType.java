package t3.utils.export.source;

/**
 * What a job's unit reads: a whole collection, or the result of a query on it.
 */
public enum SourceType {
    COLLECTION,
    /**
     * Saved in a source's map by name(), so renaming a constant changes what is saved.
     */
    QUERY
}
