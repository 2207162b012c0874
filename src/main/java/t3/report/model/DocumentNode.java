package t3.report.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.utils.document.FieldType;

/**
 * The object type of a field: holds the fields found in its documents, in order of discovery.
 */
public class DocumentNode extends TypeNode {

	private final Map<String, SchemaElement> fields = new LinkedHashMap<>();

	DocumentNode( SchemaElement field ) {
		super( field, FieldType.OBJECT );
	}

	/**
	 * The type node for a value of the given type in the named field.
	 */
	public TypeNode getOrCreateChild( String name, FieldType type ) {
		// A name seen again reuses its element; new names are appended, keeping discovery order.
		return fields.computeIfAbsent( name, key -> new SchemaElement( this, key, false ) )
				.getOrCreateType( type );
	}

	public Collection<SchemaElement> getFields() {
		// A live view of the map's values.
		return fields.values();
	}

	@Override
	public List<SchemaElement> getChildren() {
		// A fixed copy: it cannot be changed and does not show fields added later.
		return List.copyOf( fields.values() );
	}
}
