package t3.report.model;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bson.Document;

import t3.schema.AnalysisMode;
import t3.schema.AnalysisSource;

/**
 * The state and result of one schema analysis of a collection: what was asked (mode, limit,
 * query, sort), when it ran, and the schema tree found.
 */
public class AnalysisStatus {

	/**
	 * The root of the schema tree. It counts the analysed documents; its object type is the root
	 * document, which holds the top-level fields.
	 */
	public final SchemaElement tree = new SchemaElement( null, "", false );

	private final String connectionName;
	private final String databaseName;
	private final String collectionName;
	/**
	 * The user name of the account running the program, read once when the status is made.
	 */
	private final String username = System.getProperty( "user.name" );
	private final QueryInfo queryInfo = new QueryInfo();

	/**
	 * Meaningful only when mode is not ALL_DOCS; QueryInfo.getLimit hides it otherwise.
	 */
	private int limit;
	private AnalysisMode mode = AnalysisMode.ALL_DOCS;
	private boolean schemaOnly;
	/**
	 * Query and sort start as empty documents, not null.
	 */
	private Document query = new Document();
	private Document sort = new Document();
	private Date startDate;
	private Date endDate;
	private long durationMillis;
	private long totalCount;
	private boolean aborted;

	public AnalysisStatus( AnalysisSource source ) {
		connectionName = source.getConnectionName();
		databaseName = source.getDatabaseName();
		collectionName = source.getCollectionName();
	}

	/**
	 * The query and sort as the user entered them.
	 */
	public class QueryInfo {

		private String queryJson;
		private String sortJson;

		public String getQueryJson() {
			return queryJson;
		}

		public void setQueryJson( String queryJson ) {
			this.queryJson = queryJson;
		}

		public String getSortJson() {
			return sortJson;
		}

		public void setSortJson( String sortJson ) {
			this.sortJson = sortJson;
		}

		public AnalysisMode getMode() {
			return mode;
		}

		/**
		 * The number of documents asked for; 0 when all are read.
		 */
		public int getLimit() {
			// With ALL_DOCS a limit of 500 still reads as 0.
			return mode == AnalysisMode.ALL_DOCS ? 0 : limit;
		}
	}

	public String getConnectionName() {
		return connectionName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public String getUsername() {
		return username;
	}

	public QueryInfo getQueryInfo() {
		return queryInfo;
	}

	public void setLimit( int limit ) {
		this.limit = limit;
	}

	public AnalysisMode getScanMode() {
		return mode;
	}

	public void setMode( AnalysisMode mode ) {
		this.mode = mode;
	}

	public void setSchemaOnly( boolean schemaOnly ) {
		this.schemaOnly = schemaOnly;
	}

	public Document getQuery() {
		return query;
	}

	public void setQuery( Document query ) {
		this.query = query;
	}

	public Document getSort() {
		return sort;
	}

	public void setSort( Document sort ) {
		this.sort = sort;
	}

	public Date getStartTime() {
		return startDate;
	}

	public void setStartDate( Date startDate ) {
		this.startDate = startDate;
	}

	public Date getEndTime() {
		return endDate;
	}

	public void setEndDate( Date endDate ) {
		this.endDate = endDate;
	}

	public long getDurationMillis() {
		return durationMillis;
	}

	/**
	 * Sets the duration to the time passed since the start.
	 */
	public void updateDuration() {
		// startDate must be set first, or this throws NullPointerException. The duration runs to
		// now, not to endDate, so calling it mid-run gives the time so far.
		durationMillis = System.currentTimeMillis() - startDate.getTime();
	}

	/**
	 * The number of documents in the collection, regardless of the query.
	 */
	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount( long totalCount ) {
		this.totalCount = totalCount;
	}

	public void setAborted( boolean aborted ) {
		this.aborted = aborted;
	}

	/**
	 * The root element's count, i.e. the documents actually fed into the tree, which may be fewer
	 * than getTotalCount.
	 */
	public long getAnalyzedDocumentCount() {
		return tree.getTotalCount();
	}

	/**
	 * What was analysed, as label and value.
	 */
	public Map<String, String> getOverviewData() {
		Map<String, String> data = new LinkedHashMap<>();
		data.put( "Connection", connectionName );
		data.put( "Database", databaseName );
		data.put( "Collection", collectionName );
		data.put( "Schema only", schemaOnly ? "yes" : "no" );
		return data;
	}

	/**
	 * How the documents were chosen.
	 */
	public QueryInfo getOverviewDetails() {
		return queryInfo;
	}

	/**
	 * The counts of the analysis, as label and value.
	 */
	public Map<String, String> getOverviewTotals() {
		Map<String, String> totals = new LinkedHashMap<>();
		totals.put( "Documents in collection", String.valueOf( totalCount ) );
		totals.put( "Analyzed documents", String.valueOf( getAnalyzedDocumentCount() ) );
		// Every element at every depth is counted, array positions included.
		totals.put( "Distinct fields", String.valueOf( countFields( tree ) ) );
		totals.put( "Completed", aborted ? "no (aborted)" : "yes" );
		return totals;
	}

	/**
	 * Counts the fields and array positions below the given element.
	 */
	private static int countFields( SchemaElement element ) {
		int count = 0;
		for( SchemaElement child : element.getChildren() ) {
			// Each child counts itself and all below it; a root with "a", "a.b" and "c" gives 3.
			count += 1 + countFields( child );
		}
		return count;
	}
}
