package t3.eldanex.gui.query.aggregation;

import org.eclipse.swt.widgets.Composite;

import t3.utils.connman.ConnectionInfo;
import t3.utils.tabs.BaseTabFolder;

/**
 * The aggregation editor of a collection, in its tab.
 */
public class AggregationEditor extends Composite {

  /**
   * Null until setConnectionInfo is called.
   */
  private ConnectionInfo connectionInfo;

  public AggregationEditor(Composite parent, int style) {
    super(parent, style);
  }

  /** The editor keeps no unsaved pipeline, so it never has changes to lose. */
  public boolean isDirty() {
    return false;
  }

  /** Lays the editor out again after the AI helper changed it. */
  public void refresh() {
    // Flushes the cached sizes of all descendants, so changed children are measured again.
    layout(true, true);
  }

  /** Brings the tab to front and gives it the focus. */
  public void focus() {
    // Brought to front before focusing, so the focus goes to a visible control.
    BaseTabFolder.bringToFront(this);
    setFocus();
  }

  /** The saved connection of the editor's collection. */
  public ConnectionInfo getConnectionInfo() {
    return connectionInfo;
  }

  public void setConnectionInfo(ConnectionInfo connectionInfo) {
    this.connectionInfo = connectionInfo;
  }
}
