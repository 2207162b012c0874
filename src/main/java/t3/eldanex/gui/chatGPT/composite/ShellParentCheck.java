package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.widgets.Shell;

/** Whether a popup's parent shell is no longer its host's shell. */
final class ShellParentCheck {

	private ShellParentCheck() {
	}

	/**
	 * Compares the two shells by identity, not with equals.
	 */
	static boolean differs(Shell parent, Shell host) {
		return parent != host;
	}
}
