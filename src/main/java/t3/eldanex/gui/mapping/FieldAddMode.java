/*
 * Three ways of adding fields, each carrying a fixed human-readable description that
 * getDescription returns.
 */
package t3.eldanex.gui.mapping;

public enum FieldAddMode {

	NESTED_OBJECT("Add fields in a nested object"), SAME_LEVEL("Add fields on the same level"), DO_NOT_ADD("Do not add any fields yet");

	private final String description;

	private FieldAddMode(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
