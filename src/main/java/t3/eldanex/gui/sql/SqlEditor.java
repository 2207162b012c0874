package t3.eldanex.gui.sql;

import org.eclipse.swt.widgets.Composite;

import t3.utils.tabs.BaseTabFolder;

/**
 * The SQL editor of a collection, in its tab.
 */
public class SqlEditor extends Composite {

  public SqlEditor(Composite parent, int style) {
    super(parent, style);
  }

  /** Brings the tab to front and gives it the focus. */
  public void focus() {
    BaseTabFolder.bringToFront(this);
    setFocus();
  }
}
