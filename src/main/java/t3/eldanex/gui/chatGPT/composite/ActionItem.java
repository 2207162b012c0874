package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;

/** A value offered for selection, with what takes it when it is selected. */
class ActionItem {

	final Object value;
	/**
	 * A raw Consumer, so any value is accepted without a type check.
	 */
	final Consumer onSelected;

	ActionItem(Object value, Consumer onSelected) {
		this.value = value;
		this.onSelected = onSelected;
	}
}
