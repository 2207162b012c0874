package t3.utils.structure;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;

/**
 * An object of the target document: its fields, in order, by name.
 */
public class ObjectNode implements FieldNode {
	/**
	 * Field order is display order; names are unique because add replaces a field of the same name
	 * and rename refuses a taken one.
	 */
	private final List<Pair<String, FieldNode>> fields = new ArrayList<>();

	public List<Pair<String, FieldNode>> getFieldPairs() {
		return fields;
	}

	public FieldNode get(String name) {
		int i = indexOf(name);
		return i < 0 ? null : fields.get(i).getValue();
	}

	public int indexOf(String name) {
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getKey().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Adds the field at the index (-1: at the end), in place of a field of the same name. */
	public void add(int index, String name, FieldNode node) {
		// The old field of the name is removed first, so the index counts positions without it.
		remove(name);
		// A negative index or one past the end appends.
		fields.add(index < 0 || index > fields.size() ? fields.size() : index, new Pair<>(name, node));
	}

	public void add(String name, FieldNode node) {
		add(-1, name, node);
	}

	public FieldNode remove(String name) {
		int i = indexOf(name);
		return i < 0 ? null : fields.remove(i).getValue();
	}

	public void rename(String name, String newName) {
		int i = indexOf(name);
		// Does nothing when the name is missing or the new name is taken, so names stay unique.
		if (i >= 0 && indexOf(newName) < 0) {
			fields.set(i, new Pair<>(newName, fields.get(i).getValue()));
		}
	}

	/** Moves the field by the offset (-1: up, 1: down) when there is room. */
	public void move(String name, int offset) {
		int i = indexOf(name);
		if (i >= 0 && i + offset >= 0 && i + offset < fields.size()) {
			// After the removal, i + offset is where the field lands: at i = 2 with offset 1 it
			// goes after the field that followed it.
			fields.add(i + offset, fields.remove(i));
		}
	}

	/** A name not used by the fields yet: the base, or the base with a number. */
	public String newName(String base) {
		String name = base;
		// Numbering starts at 2: "field", then "field2", "field3".
		for (int n = 2; indexOf(name) >= 0; n++) {
			name = base + n;
		}
		return name;
	}
}
