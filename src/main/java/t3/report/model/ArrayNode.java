package t3.report.model;

import java.util.ArrayList;
import java.util.List;

import app.utils.document.FieldType;

/**
 * The array type of a field. A full analysis keeps one element per position; a schema-only
 * analysis keeps just the item types (getItemNodes).
 */
public class ArrayNode extends TypeNode implements ArrayTypeNode {

	private final List<SchemaElement> elements = new ArrayList<>();
	private SchemaElement items;

	ArrayNode( SchemaElement field ) {
		super( field, FieldType.ARRAY );
	}

	/**
	 * The type node for a value of the given type at the given 0-based position.
	 */
	public TypeNode getOrCreateElement( FieldType type, int index ) {
		// Gaps are filled, so the first value at position 3 creates positions 0 to 3; each key
		// always equals its index.
		while( elements.size() <= index ) {
			elements.add( new SchemaElement( this, String.valueOf( elements.size() ), true ) );
		}
		return elements.get( index ).getOrCreateType( type );
	}

	/**
	 * Counts one item of the given type, whatever its position.
	 */
	public void addType( FieldType type ) {
		if( items == null ) {
			// The item element is made only on the first addType; its key is "[]".
			items = new SchemaElement( this, "[]", true );
		}
		items.addType( type );
	}

	public List<SchemaElement> getElements() {
		return elements;
	}

	@Override
	public List<SchemaElement> getChildren() {
		// Only positions are children; the item element is not among them, so charts and field
		// counts skip it.
		return elements;
	}

	@Override
	public TypeNode[] getItemNodes() {
		// Empty when no item was counted, as after a full analysis.
		return items == null ? new TypeNode[0] : items.getTypes().toArray( new TypeNode[0] );
	}
}
