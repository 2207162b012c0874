package t3.utils.structure;

import app.utils.document.FieldType;

/**
 * A value of the target document, taken from a column of a table of its relationship.
 */
public class DataField implements FieldNode {
	private ColumnInfo info;
	private FieldType fieldType;

	public DataField(ColumnInfo info, FieldType fieldType) {
		this.info = info;
		this.fieldType = fieldType;
	}

	public ColumnInfo getInfo() {
		return info;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	/**
	 * Source and type are replaced together. The index keys nodes by identity, so the node keeps
	 * its place.
	 */
	public void set(ColumnInfo info, FieldType fieldType) {
		this.info = info;
		this.fieldType = fieldType;
	}
}
