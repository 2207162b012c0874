/*
 * Shows a dialog with a name text, only when a name is given, and a read-only combo, only when
 * choices are given, keeping what the user types or picks in name and index as it changes. The
 * caller reads name, index or getChoice() once open() returns; combo picks reach the dialog
 * through a ComboSelectionAdapter calling setValue.
 */
package t3.eldanex.gui.mapping;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.gui.dialogs.BaseDialog;

/**
 * Asks the mapping tree's questions: a field's name (when one is given to edit), and one of the
 * choices (when there are choices).
 */
class ChoiceDialog extends BaseDialog implements ComboOwner {
	private final String title;
	private final List<String> choices;
	String name;
	int index;
	Text nameText;
	CCombo combo;

	/**
	 * The index is the choice the combo shows first and, until the user picks another, the one
	 * getChoice gives.
	 */
	ChoiceDialog(Shell shell, String title, String name, List<String> choices, int index) {
		super(shell);
		this.title = title;
		this.name = name;
		this.choices = choices;
		this.index = index;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parentControl) {
		Composite parent = (Composite) super.createDialogArea(parentControl);
		parent.setLayout(new GridLayout(2, false));
		if (name != null) {
			new Label(parent, SWT.NONE).setText("Field name");
			nameText = new Text(parent, SWT.BORDER);
			nameText.setText(name);
			nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			// The name is kept trimmed, so a name of spaces only reads as empty, which the
			// controller's ask treats as no answer.
			nameText.addListener(SWT.Modify, e -> name = nameText.getText().trim());
		}
		if (choices != null) {
			new Label(parent, SWT.NONE).setText("Source");
			combo = new CCombo(parent, SWT.BORDER | SWT.READ_ONLY);
			combo.setItems(choices.toArray(new String[0]));
			combo.select(index);
			combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			combo.addSelectionListener(new ComboSelectionAdapter(this, choices, combo));
		}
		return parent;
	}

	@Override
	public void setValue(Object value, int index) {
		// The value, which names the combo, is not needed: the dialog has at most one combo.
		this.index = index;
	}

	/** The choice made, or null. */
	String getChoice() {
		// A negative index gives null; for example -1, from indexOf when the current column is not
		// among the choices.
		return index < 0 ? null : choices.get(index);
	}
}
