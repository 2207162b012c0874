/*
 * Base composite for clickable side entries. It shows a hand cursor, reacts to hover and paints a
 * grey border whose sides depend on selection. A panel counts as selected when its own flag is
 * true or its supplier returns true. The same test chooses the background in refreshBackground,
 * and each background change is passed on to the child controls.
 */
package t3.eldanex.gui.panes;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import app.eldanex.gui.MainWindow;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeColors;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.LayoutBuilderFactory;

public abstract class SelectablePanel extends Composite {

  final protected Cursor handCursor;

  protected boolean selected;
  protected Supplier<Boolean> selectedSupplier;

  public SelectablePanel(Composite parent, Supplier<Boolean> selectedSupplier, int style) {
    super(parent, style);
    // Each panel creates its own cursor, which is disposed together with the panel.
    handCursor = new Cursor(DisplayProvider.getDisplay(), SWT.CURSOR_HAND);

    this.selectedSupplier = selectedSupplier;
    setLayout(LayoutBuilderFactory.newLayout().margins(0, 1, 1, 1).build());

    setCursor(handCursor);
    addDisposeListener(e -> handCursor.dispose());
    addMouseTrackListener(newTrackListener());

    addPaintListener(e -> {
      // A panel counts as the first item only when it is the first child of the workspace's main
      // container; a selected first item gets no top border line.
      boolean isFirstItem = (parent == MainWindow.current().workspace().mainContainer() && parent.getChildren()[0] == this);

      boolean isSelected = selected || this.selectedSupplier.get();
      boolean paintTop = isSelected && !isFirstItem;
      boolean paintBottom = isSelected;
      // A selected panel draws its top border (unless it is the first item) and its bottom border.
      // An unselected panel draws only its left border.
      boolean paintLeft = !isSelected;

      DisplayProvider.drawBorder(
          e.gc,
          this,
          Theme.getColor("smooth-border", Display.getDefault().getSystemColor(SWT.COLOR_GRAY)),
          paintTop,
          paintBottom,
          false,
          paintLeft);
    });
  }

  protected MouseTrackAdapter newTrackListener() {
    return new HoverTrackListener(this);
  }

  @Override
  public void setBackground(Color color) {
    super.setBackground(color);
    // Child controls get the same colour, so labels and tool bars blend with the panel.
    for (Control c : getChildren()) {
      c.setBackground(color);
    }
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    refreshBackground();
  }

  public void refreshBackground() {
    // The supplier can mark the panel selected even while its own flag is false, and either one
    // gives the primary background.
    if (selected || selectedSupplier.get()) {
      setBackground(Theme.getColor(
          "primary-background",
          DisplayProvider.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND)));
    } else {
      setBackground(ThemeColors.defaultBackground());
    }
  }
}
