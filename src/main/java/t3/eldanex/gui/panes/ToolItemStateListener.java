/*
 * Keeps the operations pane's tool items in step with model events: a finished operation enables
 * Remove all, and clearing the model disables all five per-operation items.
 */
package t3.eldanex.gui.panes;

import t3.utils.operations.Operation;
import t3.utils.operations.OperationListener;
import t3.utils.swt.DisplayProvider;

class ToolItemStateListener implements OperationListener {

  final OperationsPane pane;

  ToolItemStateListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void onStarted(Operation op) {}

  @Override
  public void onFinished(Operation op) {
    // Any finished operation enables Remove all, regardless of the current selection.
    if (!DisplayProvider.isNullOrDisposed(pane.removeAllItem)) {
      pane.removeAllItem.setEnabled(true);
    }
  }

  @Override
  public void onRemoved(Operation op) {}

  @Override
  public void onCleared() {
    // The five items are disabled only if none of them is null or disposed.
    if (!DisplayProvider.anyNullOrDisposed(pane.removeOneItem, pane.removeAllItem, pane.revealItem, pane.showLogItem, pane.cancelItem)) {
      pane.removeOneItem.setEnabled(false);
      pane.removeAllItem.setEnabled(false);
      pane.revealItem.setEnabled(false);
      pane.showLogItem.setEnabled(false);
      pane.cancelItem.setEnabled(false);
    }
  }
}
