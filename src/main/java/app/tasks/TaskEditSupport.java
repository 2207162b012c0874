package app.tasks;

import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.JobExecutor;
import t3.utils.gui.dialogs.MessageDialogs;

/**
 * Editing a task from the task list: a task is edited in its own tab.
 */
final class TaskEditSupport {

	private TaskEditSupport() {
	}

	/** Whether tasks can be edited: with the main window there to hold their tabs. */
	static boolean isEditable() {
		return JobExecutor.getInstance() != null;
	}

	/** Tells the user where the task is edited. */
	static void open(Shell shell) {
		MessageDialogs.showInfo(shell, "Edit Task", "Open the task from the task list to edit it in its tab.");
	}
}
