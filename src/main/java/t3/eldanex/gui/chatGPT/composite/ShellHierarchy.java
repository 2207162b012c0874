package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/** Where a shell stands among the picker's and its host's shells. */
final class ShellHierarchy {

	private ShellHierarchy() {
	}

	/** True when the shell is neither the popup, the host nor a shell opened over either. */
	static boolean isOutside(Shell shell, Shell popup, Shell host) {
		// Walks up the parent chain, so a dialog opened over the popup or host counts as inside.
		for (Composite s = shell; s != null; s = s.getParent()) {
			if (s == popup || s == host) {
				return false;
			}
		}
		return true;
	}
}
