/*
 * A selection listener for the operations pane's cancel item, which asks the pane's model to
 * cancel the selected operation.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Cancel operation: stops the selected operation's job.
 */
class CancelSelectionListener extends SelectionAdapter {

  final OperationsPane pane;

  CancelSelectionListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // An empty selection or an operation that is no longer active does nothing.
    pane.selectedOperation().filter(op -> op.isActive()).ifPresent(op -> pane.getModel().cancel(op));
  }
}
