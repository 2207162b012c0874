package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.widgets.Shell;

/** The shell a dialog is opened over. */
public record ShellHandle(Shell shell) {

	/**
	 * Wraps the shell as given; a null shell is not refused.
	 */
	public static ShellHandle of(Shell shell) {
		return new ShellHandle(shell);
	}
}
