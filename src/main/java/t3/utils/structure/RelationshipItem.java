package t3.utils.structure;

/**
 * A relationship in the document: each of its rows becomes the target object.
 */
public class RelationshipItem implements FieldNode {
	private final Relationship relationship;
	private final ObjectNode targetObject = new ObjectNode();

	public RelationshipItem(Relationship relationship) {
		this.relationship = relationship;
	}

	/** A relationship whose object has a field for each column of the source. */
	public static RelationshipItem withColumns(Relationship relationship) {
		RelationshipItem item = new RelationshipItem(relationship);
		Dataset source = relationship.getSource();
		// Fields follow the order of the source's column map.
		source.getColumns().forEach((column, type) ->
				item.targetObject.add(column, new DataField(new ColumnInfo(source.getName(), column), type)));
		return item;
	}

	public Relationship getRelationship() {
		return relationship;
	}

	public ObjectNode getTargetObject() {
		return targetObject;
	}
}
