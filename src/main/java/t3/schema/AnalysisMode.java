package t3.schema;

/**
 * Which documents of a collection a schema analysis reads.
 */
public enum AnalysisMode {

	/** Every document that matches the query. */
	ALL_DOCS,

	/** The first N matching documents, in sort order. */
	FIRST_DOCS,

	/** The last N matching documents, in sort order. */
	LAST_DOCS,

	/** N matching documents drawn at random ($sample). */
	RANDOM_DOCS
}
