package t3.report.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.utils.document.FieldType;

/**
 * One type that the values of a field take. Scalar types keep their most frequent values once
 * the analysis completes; chart listeners are told when those are ready.
 */
public class TypeNode extends SchemaNode {

	private final FieldType type;
	private Map<String, Long> valueCounts;
	/**
	 * Held only until the value counts are set, then dropped.
	 */
	private final List<Consumer<TypeNode>> chartListeners = new ArrayList<>();

	protected TypeNode( SchemaElement field, FieldType type ) {
		super( field );
		this.type = type;
	}

	static TypeNode create( SchemaElement field, FieldType type ) {
		// Only objects and arrays get subclasses that can hold children.
		switch( type ) {
			case OBJECT:
				return new DocumentNode( field );
			case ARRAY:
				return new ArrayNode( field );
			default:
				return new TypeNode( field, type );
		}
	}

	@Override
	public SchemaElement getParent() {
		// A type node's parent is always an element.
		return (SchemaElement) super.getParent();
	}

	@Override
	public SchemaElement getField() {
		return getParent();
	}

	/**
	 * The fields of an object type or the positions of an array type; none for other types.
	 */
	public List<SchemaElement> getChildren() {
		return List.of();
	}

	public FieldType getType() {
		return type;
	}

	public String getTypeName() {
		return type.toString();
	}

	/**
	 * Share of the field's occurrences in which it has this type.
	 */
	public double getTypeProbability() {
		// E.g. a field seen 40 times, 30 of them as strings, gives 0.75 for the string type.
		return share( getTotalCount(), getField().getTotalCount() );
	}

	/**
	 * The most frequent values, most frequent first; null until the analysis completes.
	 */
	public Map<String, Long> getValueCounts() {
		return valueCounts;
	}

	void setValueCounts( Map<String, Long> valueCounts ) {
		this.valueCounts = valueCounts;
		// Each waiting listener runs once, on the thread that sets the counts, and is then
		// removed.
		chartListeners.forEach( listener -> listener.accept( this ) );
		chartListeners.clear();
	}

	/**
	 * The listener is called once the value counts are known, at once if they already are.
	 */
	public void addChartListener( Consumer<TypeNode> listener ) {
		// Once counts are set, the listener runs at once and is never stored.
		if( valueCounts != null ) {
			listener.accept( this );
		}
		else {
			chartListeners.add( listener );
		}
	}
}
