package t3.utils.gui;

import java.util.List;
import java.util.function.Function;

import org.eclipse.swt.widgets.Composite;

/**
 * A read-only combo of choices, each shown by the labeller; the first is selected at the start.
 */
public class ChoiceCombo<T> extends OptionSelector<T> {

	public ChoiceCombo(Composite parent, List<T> choices, Function<T, String> labeller) {
		super(parent, labeller);
		// choices must hold at least one item, because get(0) throws on an empty list.
		setOptions(choices, choices.get(0));
	}
}
