/*
 * Keeps the option values in a list beside a read-only combo that shows their labels, so an
 * entry's index in the combo is the same index in the list. setOptions rebuilds both together, and
 * a user pick passes the value at that index to the select callback.
 */
package t3.utils.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A drop-down list of options shown through a label function; picking one tells the select
 * callback.
 */
public class OptionSelector<T> extends Composite {
  private final Function<T, String> labels;
  private final Combo combo;
  private final List<T> options = new ArrayList<>();
  /**
   * The default does nothing, so a pick made before setOnSelect is called is ignored.
   */
  private Consumer<T> onSelect = x -> { };

  public OptionSelector(Composite parent, Function<T, String> labels) {
    super(parent, SWT.NONE);
    this.labels = labels;
    setLayout(new FillLayout());
    combo = new Combo(this, SWT.READ_ONLY | SWT.DROP_DOWN);
    combo.addListener(SWT.Selection, e -> onSelect.accept(getSelection()));
  }

  public void setOptions(List<T> values, T selected) {
    options.clear();
    options.addAll(values);
    combo.removeAll();
    values.forEach(v -> combo.add(labels.apply(v)));
    select(selected);
  }

  public void select(T value) {
    // indexOf gives -1 for a value that is not among the options, and the combo ignores that
    // index.
    combo.select(options.indexOf(value));
  }

  public T getSelection() {
    int index = combo.getSelectionIndex();
    return index < 0 ? null : options.get(index);
  }

  public void setOnSelect(Consumer<T> onSelect) {
    this.onSelect = onSelect;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    combo.setEnabled(enabled);
  }
}
