/*
 * Query stage base for sort key specifications, requiring each to supply a textual description.
 */
package app.report.export;

/**
 * A sort key specification.
 */
abstract class SortFieldSpec extends QueryStage {

	public SortFieldSpec( TextStyle defaultTemplate, String operationName ) {
		super( defaultTemplate, operationName );
	}

	public abstract String getDescription();

}
