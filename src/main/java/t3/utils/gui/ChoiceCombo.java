package t3.utils.gui;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo of choices, each shown by the labeller; the first is selected at the start.
 */
public class ChoiceCombo<T> extends Composite {
	private final Combo combo;
	private final List<T> choices;
	private Consumer<T> onSelect = v -> { };

	public ChoiceCombo(Composite parent, List<T> choices, Function<T, String> labeller) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		this.choices = choices;
		combo = new Combo(this, SWT.READ_ONLY);
		choices.forEach(c -> combo.add(labeller.apply(c)));
		combo.select(0);
		combo.addListener(SWT.Selection, e -> onSelect.accept(getSelection()));
	}

	public T getSelection() {
		return choices.get(combo.getSelectionIndex());
	}

	/** What to call with the choice the user picks. */
	public void setOnSelect(Consumer<T> onSelect) {
		this.onSelect = onSelect;
	}

	public Combo getCombo() {
		return combo;
	}
}
