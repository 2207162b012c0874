package t3.utils.structure.display;

import t3.utils.structure.FieldNode;

/**
 * Which fields the mapping tree marks in their table's column: those whose table is not joined.
 */
public interface GroupColorPredicate {
	/**
	 * True marks the field within its table's column of the tree.
	 */
	boolean isGroupColored(FieldNode field);
}
