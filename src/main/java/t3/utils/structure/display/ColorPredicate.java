package t3.utils.structure.display;

import t3.utils.structure.Dataset;
import t3.utils.structure.FieldNode;

/**
 * Which tables and fields the mapping tree marks: those whose source is missing.
 */
public interface ColorPredicate {
	/**
	 * True marks the table or field in the mapping tree.
	 */
	boolean isSourceColored(Dataset source);

	boolean isFieldColored(FieldNode field);
}
