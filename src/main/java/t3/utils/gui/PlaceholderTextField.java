package t3.utils.gui;

import java.util.Optional;

import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text field that shows a placeholder while it is empty.
 */
public class PlaceholderTextField extends Composite {

  private final Text text;

  public PlaceholderTextField(Composite parent, String placeholder, int style) {
    super(parent, 0);
    setLayout(new FillLayout());
    text = new Text(this, style);
    // The Text control draws the placeholder itself while its text is empty.
    text.setMessage(placeholder);
  }

  public Text getTextControl() {
    return text;
  }

  /** The text, empty when the field is. */
  public Optional<String> getValue() {
    // The Optional is never empty: an empty field gives one holding "".
    return Optional.of(text.getText());
  }

  public void setText(String value) {
    text.setText(value);
  }

  public void setPlaceholder(String placeholder) {
    text.setMessage(placeholder);
  }

  /** Shows the placeholder again; the field shows it by itself while it is empty. */
  public void showPlaceholder() {
    text.redraw();
  }

  /** Runs the callback on every change of the text. */
  public void addChangeCallback(Runnable callback) {
    text.addModifyListener(e -> callback.run());
  }

  @Override
  public void addKeyListener(KeyListener listener) {
    // Key listeners go on the inner Text, where the keys are typed, not on this composite.
    text.addKeyListener(listener);
  }

  @Override
  public boolean setFocus() {
    // The focus goes to the inner Text, so typing starts at once.
    return text.setFocus();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    text.setEnabled(enabled);
  }
}
