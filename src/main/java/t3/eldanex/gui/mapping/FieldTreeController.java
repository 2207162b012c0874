/*
 * Carries out the mapping tree's actions on its FieldTreeInput: each action asks through a
 * ChoiceDialog what it needs, changes the objects, arrays or relationships, and refreshes the
 * view. Making a controller ties it to its view and gives the view its input. A value's source is
 * chosen as a "table.column" string, built by columns() from a relationship's datasets and split
 * back by setSource.
 */
package t3.eldanex.gui.mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.window.Window;

import app.utils.document.FieldType;
import t3.utils.structure.ArrayNode;
import t3.utils.structure.ColumnInfo;
import t3.utils.structure.DataField;
import t3.utils.structure.Dataset;
import t3.utils.structure.FieldNode;
import t3.utils.structure.FieldTreeIndex;
import t3.utils.structure.FieldTreeInput;
import t3.utils.structure.ObjectNode;
import t3.utils.structure.Relationship;
import t3.utils.structure.RelationshipEnd;
import t3.utils.structure.RelationshipItem;

/**
 * Makes the changes the mapping tree's actions ask for in its structure, asking what it needs to
 * know, then refreshes the tree.
 */
class FieldTreeController {
	final FieldTreeView view;
	final FieldTreeInput input;

	FieldTreeController(FieldTreeView view, FieldTreeInput input) {
		this.view = view;
		this.input = input;
		// The label providers read owner.controller.input, so the controller is set before the
		// input makes the view show its entries.
		view.setController(this);
		view.setInput(input);
	}

	/** The columns a value may take in the relationship, as "table.column". */
	static List<String> columns(Relationship relationship) {
		List<String> result = new ArrayList<>();
		for (Dataset dataset : relationship.getDatasets()) {
			// Example: a dataset "orders" with columns id and total gives "orders.id" and
			// "orders.total", in the order of the relationship's datasets.
			dataset.getColumns().keySet().forEach(c -> result.add(dataset.getName() + "." + c));
		}
		return result;
	}

	private Relationship relationshipOf(FieldNode node) {
		// A new index is built on each call, so it reflects the structure as it is now.
		return new FieldTreeIndex(input).findRelationship(node);
	}

	/** Asks the question; null when cancelled. */
	private ChoiceDialog ask(String title, String name, List<String> choices, int index) {
		ChoiceDialog dialog = new ChoiceDialog(view.getShell(), title, name, choices, index);
		// Null also when a name was asked for and left empty.
		return dialog.open() == Window.OK && (name == null || !dialog.name.isEmpty()) ? dialog : null;
	}

	/** Points the value at the column ("table.column") of its relationship. */
	void setSource(DataField field, String column) {
		// Splits at the first dot: "orders.customer.id" gives dataset "orders" and column
		// "customer.id". A column the dataset does not list is typed STRING.
		int dot = column.indexOf('.');
		Dataset dataset = input.getDatasets().get(column.substring(0, dot));
		String name = column.substring(dot + 1);
		field.set(new ColumnInfo(dataset.getName(), name), dataset.getColumns().getOrDefault(name, FieldType.STRING));
		view.refresh();
	}

	void addOneToOne(RelationshipItem item) {
		Relationship relationship = item.getRelationship();
		// Offers only the source's foreign keys not already among the relationship's ends,
		// compared by their text.
		List<RelationshipEnd> keys = relationship.getSource().getForeignKeys().stream()
				.filter(k -> relationship.getEnds().stream().noneMatch(e -> e.toString().equals(k.toString())))
				.collect(Collectors.toList());
		ChoiceDialog dialog = ask("Add one-to-one relationship", null, keys.stream().map(Object::toString).collect(Collectors.toList()), 0);
		if (dialog != null && dialog.getChoice() != null) {
			// The choices were built from keys in the same order, so the dialog's index picks the
			// same key.
			relationship.getEnds().add(keys.get(dialog.index));
			view.refresh();
		}
	}

	void addFinalField(ObjectNode object) {
		List<String> columns = columns(relationshipOf(object));
		// The dialog starts with a fresh name and the first column; the field is added before its
		// source is set, and setSource refreshes the tree.
		ChoiceDialog dialog = ask("Add field", object.newName("field"), columns, 0);
		if (dialog != null && dialog.getChoice() != null) {
			DataField field = new DataField(null, null);
			object.add(dialog.name, field);
			setSource(field, dialog.getChoice());
		}
	}

	void addArrayField(ObjectNode object) {
		addField(object, "array", new ArrayNode());
	}

	void addObjectField(ObjectNode object) {
		addField(object, "object", new ObjectNode());
	}

	private void addField(ObjectNode object, String base, FieldNode node) {
		// No choices are passed, so the dialog asks only for a name.
		ChoiceDialog dialog = ask("Add " + base + " field", object.newName(base), null, 0);
		if (dialog != null) {
			object.add(dialog.name, node);
			view.refresh();
		}
	}

	/**
	 * The array's elements become objects: of the enclosing row's values, or one for each row of a
	 * table whose foreign key points at the enclosing row (one-to-many).
	 */
	void setObjectContent(ArrayNode array) {
		Relationship relationship = relationshipOf(array);
		// Choice 0 is a plain object; choice i above 0 is related.get(i - 1), since both lists
		// grow together. Example: choice 2 gives related.get(1).
		List<String> choices = new ArrayList<>(List.of("An object of this row's values"));
		List<Relationship> related = new ArrayList<>();
		for (Dataset dataset : input.getDatasets().values()) {
			for (RelationshipEnd key : dataset.getForeignKeys()) {
				// A table qualifies when one of its foreign keys targets a dataset of the array's
				// relationship.
				if (relationship.getDatasets().contains(key.getTarget())) {
					related.add(new Relationship(dataset, key));
					choices.add("The rows of " + dataset.getName() + " (" + key + ")");
				}
			}
		}
		ChoiceDialog dialog = ask("Set array content", null, choices, 0);
		if (dialog != null && dialog.index >= 0) {
			array.setContent(dialog.index == 0 ? new ObjectNode() : RelationshipItem.withColumns(related.get(dialog.index - 1)));
			view.refresh();
		}
	}

	void setFinalValueContent(ArrayNode array) {
		ChoiceDialog dialog = ask("Set array content", null, columns(relationshipOf(array)), 0);
		if (dialog != null && dialog.getChoice() != null) {
			DataField field = new DataField(null, null);
			array.setContent(field);
			setSource(field, dialog.getChoice());
		}
	}

	void setArrayContent(ArrayNode array) {
		array.setContent(new ArrayNode());
		view.refresh();
	}

	void clearArray(ArrayNode array) {
		array.setContent(null);
		view.refresh();
	}

	/** Edits the field's name and, for a value, its column. */
	void editField(ObjectNode object, String name) {
		FieldNode node = object.get(name);
		// Only a DataField has a column; for any other node the dialog shows no combo and the
		// index is not used.
		List<String> columns = node instanceof DataField ? columns(relationshipOf(node)) : null;
		ChoiceDialog dialog = ask("Edit field", name, columns,
				columns == null ? 0 : columns.indexOf(((DataField) node).getInfo().getDescription()));
		if (dialog != null) {
			object.rename(name, dialog.name);
			if (dialog.getChoice() != null) {
				// The node is the same object after the rename, so its source can still be set.
				setSource((DataField) node, dialog.getChoice());
			}
			view.refresh();
		}
	}

	void editValue(DataField field) {
		List<String> columns = columns(relationshipOf(field));
		ChoiceDialog dialog = ask("Edit value", null, columns, columns.indexOf(field.getInfo().getDescription()));
		if (dialog != null && dialog.getChoice() != null) {
			setSource(field, dialog.getChoice());
		}
	}

	void renameField(ObjectNode object, String name, String newName) {
		// An empty name leaves the field and the tree untouched.
		if (!newName.isEmpty()) {
			object.rename(name, newName);
			view.refresh();
		}
	}

	void moveFieldUp(ObjectNode object, String name) {
		// -1 moves the field one place toward the start; moveFieldDown moves it with 1.
		object.move(name, -1);
		view.refresh();
	}

	void moveFieldDown(ObjectNode object, String name) {
		object.move(name, 1);
		view.refresh();
	}

	/** Moves the field into the object at the index (-1: at the end). */
	void moveField(ObjectNode from, String name, ObjectNode to, int index) {
		int old = from.indexOf(name);
		FieldNode node = from.remove(name);
		// Within one object, removing the field shifts later ones down: moving from index 1 to
		// index 4 adds it at 3, just before the field that was at 4. Into another object the name
		// is made unique there; an index of -1 is never changed.
		to.add(from == to && old < index ? index - 1 : index, to == from ? name : to.newName(name), node);
		view.refresh();
	}

	void removeFields(List<Pair<ObjectNode, String>> fields) {
		// Each pair names an object and the field removed from it.
		fields.forEach(f -> f.getKey().remove(f.getValue()));
		view.refresh();
	}
}
