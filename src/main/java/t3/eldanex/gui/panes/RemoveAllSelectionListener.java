/*
 * A selection listener that asks the operations pane's model to remove its finished operations,
 * whatever is selected.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Remove all finished operations from the list.
 */
class RemoveAllSelectionListener extends SelectionAdapter {

  final OperationsPane pane;

  RemoveAllSelectionListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    pane.getModel().removeFinished();
  }
}
