package app.tasks;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import t3.utils.export.units.ImportUnit;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.tabs.editor.EditorKey;

/**
 * Editing a task from the task list (a task is edited in its own tab), editing of a task's units in
 * place, and whether the collections it works on are in use.
 */
final class TaskEditSupport {

	private TaskEditSupport() {
	}

	/** Whether tasks can be edited: with the main window there to hold their tabs. */
	static boolean isEditable() {
		// Without the main window there are no tabs to edit a task in.
		return MainWindow.getInstance() != null;
	}

	/** Tells the user where the task is edited. */
	static void open(Shell shell) {
		MessageDialogs.showInfo(shell, "Edit Task", "Open the task from the task list to edit it in its tab.");
	}

	/** Asks for the file each unit imports. */
	static void editUnits(Shell shell, List<ImportUnit> units) {
		// There is one dialog per unit. Cancelling one keeps that unit's file and goes on with the
		// next.
		for (ImportUnit unit : units) {
			InputDialog dialog = new InputDialog(shell, "Edit unit", "File to import into " + unit.getNamespace(),
					unit.getFile(), null);
			if (dialog.open() == Window.OK) {
				unit.setFile(dialog.getValue());
			}
		}
	}

	/** Whether an editor is open on any of the collections. */
	static boolean anyInUse(List<EditorKey> keys) {
		// An empty list gives false.
		return keys.stream().anyMatch(key -> MainWindow.getInstance().getEditor(key, Object.class) != null);
	}
}
