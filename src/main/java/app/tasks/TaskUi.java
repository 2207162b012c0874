package app.tasks;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Shell;

import t3.utils.connman.Connection;
import t3.utils.export.units.ImportUnit;
import t3.utils.gui.dialogs.MessageDialogs;

/**
 * What the task kinds show and check about their units.
 */
final class TaskUi {
	private TaskUi() {
	}

	/** Shows what each unit does. */
	static void showDetails(Shell shell, List<ImportUnit> units) {
		MessageDialogs.showInfo(shell, "Task details",
				units.stream().map(ImportUnit::getDescription).collect(Collectors.joining("\n")));
	}

	/** Whether the connections (null: not open) can be written to: none is read-only. */
	static boolean areSupported(List<Connection> connections) {
		return connections.stream().filter(Objects::nonNull).noneMatch(c -> c.getSettings().isReadOnly());
	}
}
