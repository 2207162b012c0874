package t3.utils.actions;

import org.eclipse.swt.SWT;

/**
 * The actions that have keyboard shortcuts, each with its keys.
 */
public enum ActionId {
	GENERAL_REMOVE_ITEM(SWT.DEL);

	private final int[] accelerators;

	ActionId(int... accelerators) {
		this.accelerators = accelerators;
	}

	public int getFirstAccelerator() {
		return accelerators[0];
	}

	/** Whether the key (with its modifiers, as SWT gives them) runs the action. */
	boolean matches(int key) {
		for (int accelerator : accelerators) {
			if (accelerator == key) {
				return true;
			}
		}
		return false;
	}
}
