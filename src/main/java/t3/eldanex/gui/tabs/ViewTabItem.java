package t3.eldanex.gui.tabs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * A tab of a view's tab folder that knows when it becomes the active one: when the user selects
 * it, or when {@link #activate()} is called (its content took the focus).
 */
public abstract class ViewTabItem extends CTabItem {

  private final SelectionAdapter selectionListener;

  /**
   * @param parent the tab folder
   * @param selectionListener also hears the selection of this tab; may be null
   */
  protected ViewTabItem(Composite parent, int style, SelectionAdapter selectionListener, TabItemProperties props) {
    // The parent must be a CTabFolder, or this cast throws.
    super((CTabFolder) parent, style);
    this.selectionListener = selectionListener;
    setText(props.getTitle());
    setImage(props.getImage());
    setToolTipText(props.getToolTip());
    Listener listener = event -> {
      // The folder's listener hears every tab's selection, so only this tab's own is taken.
      if (event.item == this) {
        // Activated before the extra listener hears of the selection.
        activate();
        if (this.selectionListener != null) {
          this.selectionListener.widgetSelected(new SelectionEvent(event));
        }
      }
    };
    parent.addListener(SWT.Selection, listener);
    // Without this, the folder would keep calling a disposed tab.
    addDisposeListener(e -> {
      // A folder already disposed takes no removeListener call.
      if (!parent.isDisposed()) {
        parent.removeListener(SWT.Selection, listener);
      }
    });
  }

  /**
   * Also called when the content takes the focus with no selection event.
   */
  public void activate() {
    onActivated();
  }

  /** This tab became the active one. */
  public abstract void onActivated();
}
