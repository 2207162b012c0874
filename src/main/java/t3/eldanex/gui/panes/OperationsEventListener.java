package t3.eldanex.gui.panes;

import t3.utils.operations.Operation;
import t3.utils.operations.OperationListener;

/**
 * Shows the operations pane, with the operation selected, when a job starts, unless the pane is
 * suppressed.
 */
class OperationsEventListener implements OperationListener {

  final OperationsPane pane;

  OperationsEventListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void onStarted(Operation op) {
    // Events can come after the pane is disposed. A suppressed pane is never brought up.
    if (!pane.isSuppressed() && !pane.isDisposed()) {
      // Toggling a shown pane would hide it, so only a hidden pane is toggled.
      if (!pane.isVisible()) {
        pane.appWindow.workspace().toggle(pane);
      }
      pane.getView().setSelection(op);
    }
  }

  @Override
  public void onFinished(Operation op) {}

  @Override
  public void onRemoved(Operation op) {}

  @Override
  public void onCleared() {}
}
