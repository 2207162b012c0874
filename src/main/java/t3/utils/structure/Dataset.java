package t3.utils.structure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.utils.document.FieldType;

/**
 * A table of the SQL database: its columns with the type their values take in a document, and its
 * foreign keys, each a {@link RelationshipEnd} to the table it refers to.
 */
public class Dataset {
	private final String name;
	/**
	 * Keeps columns in the order they were added.
	 */
	private final Map<String, FieldType> columns = new LinkedHashMap<>();
	private final List<RelationshipEnd> foreignKeys = new ArrayList<>();

	public Dataset(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Map<String, FieldType> getColumns() {
		// The live map; callers add columns through it.
		return columns;
	}

	public List<RelationshipEnd> getForeignKeys() {
		// The live list; callers add keys through it.
		return foreignKeys;
	}

	@Override
	public String toString() {
		return name;
	}
}
