/*
 * Asks for three optional import overrides: target database, insertion mode and inclusion in the
 * job. Each combo starts with a "(no change)" choice, and its selection listener writes the chosen
 * value, or null for "(no change)", into a field. Callers read these fields through the getters
 * once the dialog closes, so null always means "leave as is".
 */
package t3.eldanex.gui.mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.export.InsertionMode;
import t3.utils.gui.ChoiceCombo;
import t3.utils.gui.DatabaseCombo;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.GridLayoutBuilder;

class ImportOptionsDialog extends BaseDialog {

	/**
	 * All three stay null until the user picks a real choice, and go back to null when "(no
	 * change)" is picked again.
	 */
	private String selectedDatabase;
	private InsertionMode selectedMode;
	private Boolean selectedIncluded;

	public ImportOptionsDialog(Shell shell) {
		super(shell);
	}

	@Override
	public Control createDialogArea(Composite parentControl) {
		Composite parent = (Composite) super.createDialogArea(parentControl);
		Composite fields = new Composite(parent, SWT.NONE);
		fields.setLayoutData(GridDataBuilderFactory.newData().build());
		// Two columns give one row per option: a label on the left, and a combo on the right that
		// takes the remaining width.
		fields.setLayout(GridLayoutBuilder.gridLayout().numColumns(2).build());

		addLabel(fields, "Target database");
		final DatabaseCombo dbCombo = new DatabaseCombo(fields, "(no change)", SWT.BORDER);
		dbCombo.setLayoutData(createFieldData());
		dbCombo.addSelectionListener(() -> {
			selectedDatabase = dbCombo.getSelection().orElse(null);
		});

		addLabel(fields, "Insertion mode");
		// Each choice is an Optional; the empty one is shown as "(no change)" and the others by
		// their long description.
		ChoiceCombo modeCombo = new ChoiceCombo(fields, buildChoices(InsertionMode.values()), (Function<Optional, String>) v -> v.isPresent() ? ((InsertionMode) v.get()).toLongDescription() : "(no change)");
		modeCombo.setLayoutData(createFieldData());
		modeCombo.setOnSelect((Consumer<Optional>) v -> selectedMode = (InsertionMode) v.orElse(null));

		addLabel(fields, "Included in job");
		// The choices are empty, true and false, shown as "(no change)", "Included" and
		// "Excluded".
		final ChoiceCombo includedCombo = new ChoiceCombo(fields, buildChoices(true, false), (Function<Optional, String>) v -> v.isPresent() ? (((Boolean) v.get()) ? "Included" : "Excluded") : "(no change)");
		includedCombo.setLayoutData(createFieldData());
		includedCombo.setOnSelect((Consumer<Optional>) v -> selectedIncluded = (Boolean) v.orElse(null));

		return parent;
	}

	private static void addLabel(Composite parent, String label) {
		Label l = new Label(parent, SWT.NONE);
		l.setLayoutData(GridDataBuilderFactory.newData().align(SWT.BEGINNING, SWT.CENTER).build());
		l.setText(label);
	}

	private GridData createFieldData() {
		return GridDataBuilderFactory.newData().grab(true, false).align(SWT.FILL, SWT.CENTER).build();
	}

	/**
	 * Puts Optional.empty first as the "(no change)" entry, then wraps each choice in order, e.g.
	 * buildChoices(true, false) gives [empty, true, false].
	 */
	private static List<Optional<?>> buildChoices(Object... choices) {
		List<Optional<?>> list = new ArrayList<>();
		list.add(Optional.empty());

		for (Object object : choices) {
			list.add(Optional.of(object));
		}

		return list;
	}

	public String getSelectedDatabase() {
		return selectedDatabase;
	}

	public InsertionMode getSelectedMode() {
		return selectedMode;
	}

	public Boolean getSelectedIncluded() {
		return selectedIncluded;
	}

}
