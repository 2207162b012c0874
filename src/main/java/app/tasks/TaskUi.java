package app.tasks;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

import t3.utils.connman.Connection;
import t3.utils.export.units.ExportUnit;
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
		// Connections that are not open are skipped. An empty list gives true.
		return connections.stream().filter(Objects::nonNull).noneMatch(c -> c.getSettings().isReadOnly());
	}

	/** Whether the program reads every source type named: it reads all it knows. */
	static boolean areSourceTypesEnabled(List types) {
		// Only a null entry counts as an unknown type. An empty list gives true.
		return types.stream().allMatch(Objects::nonNull);
	}

	/** Shows a check box for each unit: the units unchecked are disabled and do not run. */
	static void editUnits(Shell shell, List<ExportUnit> units) {
		Shell dialog = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setText("Units");
		dialog.setLayout(new GridLayout(1, false));
		for (ExportUnit unit : units) {
			Button check = new Button(dialog, SWT.CHECK);
			check.setText(unit.getDescription());
			check.setSelection(!unit.isDisabled());
			// Each click changes the unit at once. There is nothing to cancel.
			check.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> unit.setDisabled(!check.getSelection())));
		}
		dialog.pack();
		// Shell.open does not wait, so the method returns while the boxes are still shown.
		dialog.open();
	}
}
