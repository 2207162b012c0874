package t3.report.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the scalar values seen for each type node and, on completion, hands each node its most
 * frequent values. Objects and arrays are described by their children instead.
 */
public class StatsCollector {

	/** Distinct values counted per node; later new values are not counted. */
	static final int MAX_DISTINCT_VALUES = 1000;
	/** Values kept per node on completion. */
	static final int TOP_VALUES = 10;

	private final Map<TypeNode, Map<String, Long>> counts = new LinkedHashMap<>();

	public void record( SchemaNode node, Object value ) {
		// Only scalar type nodes are counted; elements, objects and arrays are ignored.
		if( !( node instanceof TypeNode ) || node instanceof DocumentNode || node instanceof ArrayNode ) { return; }
		Map<String, Long> values = counts.computeIfAbsent( (TypeNode) node, n -> new HashMap<>() );
		// Values compare by their text; null is counted as "null".
		String key = String.valueOf( value );
		// Once 1000 distinct values are held, known values still count but new ones are dropped.
		if( values.containsKey( key ) || values.size() < MAX_DISTINCT_VALUES ) {
			values.merge( key, 1L, Long::sum );
		}
	}

	public void complete() {
		counts.forEach( ( node, values ) -> {
			Map<String, Long> top = new LinkedHashMap<>();
			// Values tied in count come in hash-map order, so which of them make the top 10 is not
			// fixed.
			values.entrySet().stream()
					.sorted( Map.Entry.<String, Long> comparingByValue().reversed() )
					.limit( TOP_VALUES )
					.forEach( e -> top.put( e.getKey(), e.getValue() ) );
			// This also fires the node's chart listeners. A node never recorded gets no counts and
			// keeps null.
			node.setValueCounts( top );
		} );
	}
}
