package t3.utils.actions;

import org.eclipse.swt.SWT;

/**
 * The actions that have keyboard shortcuts, each with its key.
 */
public enum ActionId {
	/**
	 * Del with no modifier; ActionBinder compares key code plus state mask with it.
	 */
	GENERAL_REMOVE_ITEM(SWT.DEL);

	private final int accelerator;

	ActionId(int accelerator) {
		this.accelerator = accelerator;
	}

	public int getFirstAccelerator() {
		return accelerator;
	}
}
