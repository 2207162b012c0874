package t3.eldanex.gui.mapping;

/**
 * The actions the mapping tree offers on its selection, in the order of its context menu.
 */
enum FieldAction {
	/**
	 * Constants follow the context menu's order; new ones go where their item belongs.
	 */
	ADD_ONE_TO_ONE, ADD_FINAL_FIELD, ADD_ARRAY_FIELD, ADD_OBJECT_FIELD, SET_OBJECT_AS_CONTENT_OF_ARRAY,
	SET_FINAL_VALUE_AS_CONTENT_OF_ARRAY, SET_ARRAY_AS_CONTENT_OF_ARRAY, EDIT, RENAME, CLEAR_ARRAY, MOVE_FIELD_UP,
	MOVE_FIELD_DOWN, REMOVE_ONE_FIELD, REMOVE_MULTIPLE_FIELDS
}
