package t3.utils.structure;

/**
 * A node of a target document's structure: an object, an array, a value taken from a column
 * ({@link DataField}) or the rows of a related table ({@link RelationshipItem}).
 */
public interface FieldNode {
}
