package app.utils.document;

/**
 * The BSON type of a value, as the schema analysis and the views name it. toString gives the
 * readable name; the constant's name is what stored files keep.
 */
public enum FieldType {

	/**
	 * The constant names are what stored files keep, so renaming a constant breaks them. The
	 * display names can change freely.
	 */
	ARRAY("Array"),
	BINARY("Binary"),
	BOOLEAN("Boolean"),
	CODE("JavaScript"),
	CODE_WITH_SCOPE("JavaScript (with scope)"),
	DBREF("DBRef"),
	DATE("Date"),
	MAX_KEY("MaxKey"),
	MIN_KEY("MinKey"),
	/**
	 * NUMBER is a double, named "Double".
	 */
	NUMBER("Double"),
	NUMBER_INT("Int32"),
	NUMBER_LONG("Int64"),
	NUMBER_DECIMAL("Decimal128"),
	OBJECT("Object"),
	OBJECT_ID("ObjectId"),
	NULL("Null"),
	REGEX("Regular Expression"),
	STRING("String"),
	SYMBOL("Symbol"),
	TIMESTAMP("Timestamp"),
	UNDEFINED("Undefined"),
	UNKNOWN("Unknown");

	private final String displayName;

	FieldType(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
