package t3.report.model;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.utils.document.FieldType;

/**
 * A field of a document, an array position, or the root of the tree (no parent, empty key).
 * Holds one type node per type its values take.
 */
public class SchemaElement extends SchemaNode {

	private final String key;
	private final boolean arrayElement;
	/**
	 * An EnumMap keeps types in FieldType declaration order, not in order of discovery.
	 */
	private final Map<FieldType, TypeNode> types = new EnumMap<>( FieldType.class );

	public SchemaElement( TypeNode parent, String key, boolean arrayElement ) {
		super( parent );
		this.key = key;
		this.arrayElement = arrayElement;
	}

	@Override
	public TypeNode getParent() {
		// An element's parent is always a type node, or null for the root.
		return (TypeNode) super.getParent();
	}

	@Override
	public SchemaElement getField() {
		return this;
	}

	/**
	 * The field name, or the 0-based position for array elements.
	 */
	public String getKey() {
		return key;
	}

	public boolean isArrayElement() {
		return arrayElement;
	}

	public TypeNode getOrCreateType( FieldType type ) {
		return types.computeIfAbsent( type, t -> TypeNode.create( this, t ) );
	}

	/**
	 * Counts one more value of the given type for this element.
	 */
	public void addType( FieldType type ) {
		// The element count and the type count rise together, so the type counts add up to the
		// element count.
		incrementCount();
		getOrCreateType( type ).incrementCount();
	}

	public Collection<TypeNode> getTypes() {
		return types.values();
	}

	/**
	 * The fields and array positions below this element, over all its types.
	 */
	public List<SchemaElement> getChildren() {
		return types.values().stream().flatMap( type -> type.getChildren().stream() ).collect( Collectors.toList() );
	}

	/**
	 * The object type of this element; for the root element, the root document.
	 */
	public DocumentNode getRootDocument() {
		// Null when this element never held an object value.
		return (DocumentNode) types.get( FieldType.OBJECT );
	}

	/**
	 * The dotted path from the root, e.g. "address.lines.0".
	 */
	public String getFullPath() {
		// The root's key is empty.
		if( getParent() == null ) { return key; }
		SchemaElement parentField = getParent().getField();
		// Fields of the root document get no prefix, so a path reads "address.lines.0", not
		// ".address.lines.0".
		return parentField.getParent() == null ? key : parentField.getFullPath() + "." + key;
	}

	/**
	 * Share of the parent's instances of this type (object or array) that have this field.
	 */
	public double getLocalProbability() {
		// E.g. 30 of 40 objects having the field gives 0.75; the root gives 0.
		return share( getTotalCount(), getParent() == null ? 0 : getParent().getTotalCount() );
	}

	/**
	 * Share of all instances of the parent field, whatever their type, that have this field.
	 */
	public double getCumulativeProbability() {
		// Divides by every occurrence of the parent field: in 50 occurrences, 40 of them objects,
		// a field seen 30 times gives 0.6.
		return share( getTotalCount(), getParent() == null ? 0 : getParent().getField().getTotalCount() );
	}
}
