package t3.eldanex.gui.mapping;

/**
 * What a {@link ComboSelectionAdapter} tells of a choice: which combo (its value) and the index chosen.
 */
interface ComboOwner {
	/**
	 * ChoiceDialog keeps only the index.
	 */
	void setValue(Object value, int index);
}
