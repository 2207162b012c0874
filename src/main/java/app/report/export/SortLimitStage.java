package app.report.export;

/**
 * A pipeline stage that sorts and limits the results returned.
 */
class SortLimitStage extends PipelineStage {

	/**
	 * Null until setSortKey is called; read by every setSortBy call.
	 */
	private SortFieldSpec sortKey;

	public SortLimitStage( TextStyle defaultTemplate, String operationName ) {
		super( defaultTemplate, operationName );
	}

	/**
	 * Sets the maximum number of results.
	 * 
	 * @param limit
	 *            The new limit
	 * @return This instance, for chaining
	 */
	public SortLimitStage setLimit( String limit ) {
		putParameter( "limit", asNumber( limit ) );
		return this;
	}

	/**
	 * Sets the sort specification.
	 * 
	 * @param spec
	 *            The serialized spec
	 * @return This instance, for chaining
	 */
	public SortLimitStage setSortBy( String spec ) {
		putParameter( "sort_by", asSortSpec( spec, sortKey ) );
		return this;
	}

	/**
	 * Runs super.build() first and then overwrites sort_by and limit with "{}" and "0", replacing
	 * values set earlier.
	 */
	protected SortLimitStage applyDefaults() {
		super.build();
		setSortBy( "{}" );
		setLimit( "0" );
		return this;
	}

	/**
	 * Configures the sort key.
	 * 
	 * @param specification
	 *            The sort field specification
	 */
	public void setSortKey( SortFieldSpec specification ) {
		// Affects only later setSortBy calls, because the key is read when the spec is parsed.
		sortKey = specification;
	}

	@Override
	protected QueryStage build() { return applyDefaults(); }

}
