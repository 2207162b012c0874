/*
 * Static helpers for the task tree: stamping tasks and their ancestors with one shared time,
 * confirming deletes with wording that fits the selection, and prompting renames that check for
 * name conflicts.
 */
package app.tasks;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import t3.utils.TaskNameChecks;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.gui.dialogs.RenameDialog;

public class TaskActions {

	public static void stampTasks(UUID... ids) {
		// One Instant is taken before the parallel walk, so every task and every ancestor gets the
		// same stamp.
		Instant now = Instant.now();
		Arrays.stream(ids).parallel().forEach(id -> {
			stampTask(id, now);
		});
	}

	// Stamps the task and each of its ancestors.
	private static void stampTask(UUID id, Instant when) {
		UUID nextId = id;
		// Walks up until a task has no parent id, so every id on the chain must be in the
		// registry. An ancestor shared by several given ids is stamped once per id, always with
		// the same value.
		while (nextId != null) {
			BaseTask task = TaskRegistry.getInstance().get(nextId);
			task.stamp(when);
			nextId = task.getParentId();
		}
	}

	public static boolean confirmDelete(List<BaseTask> items, Shell shell) {
		// An empty selection returns false without showing a dialog.
		if (items.isEmpty()) return false;
		long numFolders = items.stream().filter(BaseTask::isFolder).count();
		long numTasks = items.size() - numFolders;

		String type;
		String message = "Would you like to delete the selected ";
		// Examples: 2 tasks and 1 folder ask about "elements", 1 task asks about the "task", and 2
		// folders ask about the "folders and all their enclosed tasks".
		if (numTasks > 0 && numFolders > 0) {
			type = "elements";
			message += type;
		} else if (numTasks > 0) {
			type = numTasks > 1 ? "tasks" : "task";
			message += type;
		} else {
			type = numFolders > 1 ? "folders" : "folder";
			message += type + " and all " + (numFolders > 1 ? "their" : "its") + " enclosed tasks";
		}
		message += "?";

		// True only when the first button, OK, is pressed.
		return MessageDialogs.confirm(shell,
				"Confirm " + type + " deletion",
				message,
				5,
				"tasks_delete",
				new String[] {IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL}, 0, 1) == 0;
	}

	public static String promptRename(BaseTask selectedTask, Shell shell) {

		String what = selectedTask.isFolder() ? "folder" : "task";
		String message = "Please enter the new name for this " + what;

		RenameDialog dialog = new RenameDialog(shell,
				"Rename " + (selectedTask.isFolder() ? "Folder" : "Task"),
				message,
				selectedTask.getName(), siblingNameValidator(selectedTask));

		String newName = null;
		if (dialog.open() == Window.OK) {
			newName = dialog.getValue();
		}
		// Null means the dialog was cancelled.
		if (newName == null) return null;
		return newName;
	}

	/**
	 * Returns the first sibling conflict message, or null, which JFace treats as a valid name.
	 */
	private static IInputValidator siblingNameValidator(BaseTask selectedTask) {
		return name -> {
			List<String> errors = TaskNameChecks.findSiblingConflicts(selectedTask, name);
			if (!errors.isEmpty()) {
				return errors.get(0);
			}
			return null;
		};
	}

	public static IInputValidator parentNameValidator(UUID parentId) {
		return name -> {
			List<String> errors = TaskNameChecks.findParentConflicts(parentId, name);
			if (!errors.isEmpty()) {
				return errors.get(0);
			}
			return null;
		};
	}
}
