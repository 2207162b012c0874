package t3.eldanex.gui.panes;

import java.util.function.Consumer;

import t3.utils.operations.Operation;

/**
 * Enables the operations pane's items for the selected operation: cancel while it runs, the log,
 * reveal when it writes to a folder, remove once it is done. No selection leaves them as they are.
 */
class OperationsStateListener implements Consumer<Operation> {

  final OperationsPane pane;

  OperationsStateListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void accept(Operation op) {
    // No selection leaves every item as it was.
    if (op != null) {
      pane.cancelItem.setEnabled(op.isActive());
      pane.showLogItem.setEnabled(true);
      pane.revealItem.setEnabled(op.getFolder() != null);
      // Remove is enabled exactly when cancel is not.
      pane.removeOneItem.setEnabled(!op.isActive());
    }
  }
}
