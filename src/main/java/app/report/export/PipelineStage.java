package app.report.export;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.bson.Document;

import app.utils.version.JsonUtils;
import t3.utils.mongo.json.parser.JsonParser;
import t3.utils.parse.JsonParseException;

/**
 * An aggregation stage described by its named parameters, e.g. "sort_by: name ascending; limit: 10".
 */
abstract class PipelineStage extends QueryStage {

	/**
	 * Insertion order is kept, so parameters are described in the order first put. Putting a name
	 * again replaces its value in place.
	 */
	private final Map<String, Object> parameters = new LinkedHashMap<>();

	PipelineStage( TextStyle defaultTemplate, String operationName ) {
		super( defaultTemplate, operationName );
	}

	protected void putParameter( String name, Object value ) {
		parameters.put( name, value );
	}

	protected static Number asNumber( String value ) {
		// The type follows the text, e.g. "10" gives an Integer. Text that is no number throws
		// NumberFormatException.
		return NumberUtils.createNumber( value );
	}

	/**
	 * The sort spec in words, e.g. {name: 1, age: -1} gives "name ascending, age descending". An
	 * empty spec is described by the key, if there is one.
	 */
	protected static String asSortSpec( String spec, SortFieldSpec key ) {
		Document sort;
		try {
			sort = JsonUtils.toDocument( new JsonParser().parse( spec, false ) );
		}
		catch( JsonParseException e ) {
			// Unparsable JSON becomes an IllegalArgumentException that names the spec.
			throw new IllegalArgumentException( "Invalid sort specification: " + spec, e );
		}
		if( sort.isEmpty() ) { return key != null ? key.getDescription() : "none"; }
		// Only the sign of a number counts: -1 is descending, while 0 and positive values are
		// ascending. A nested document, such as a $meta sort, is written as JSON; other values are
		// written as text.
		return sort.entrySet().stream()
				.map( e -> e.getKey() + " " + ( e.getValue() instanceof Number
						? ( ( (Number) e.getValue() ).doubleValue() < 0 ? "descending" : "ascending" )
						: e.getValue() instanceof Document ? ( (Document) e.getValue() ).toJson()
								: String.valueOf( e.getValue() ) ) )
				.collect( Collectors.joining( ", " ) );
	}

	/**
	 * Starts the stage afresh: every parameter set so far is dropped.
	 */
	protected QueryStage build() {
		parameters.clear();
		return this;
	}

	@Override
	public String getDescription() {
		return parameters.entrySet().stream().map( e -> e.getKey() + ": " + e.getValue() )
				.collect( Collectors.joining( "; " ) );
	}
}
