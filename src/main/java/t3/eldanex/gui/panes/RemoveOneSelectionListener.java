/*
 * A selection listener that removes the selected operation from the operations pane's model.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Remove one finished operation: the selected one, from the list.
 */
class RemoveOneSelectionListener extends SelectionAdapter {

  final OperationsPane pane;

  RemoveOneSelectionListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // The filter skips an operation that is still active, and an empty selection does nothing, so
    // running jobs stay listed.
    pane.selectedOperation().filter(op -> !op.isActive()).ifPresent(op -> pane.getModel().remove(op));
  }
}
