package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Pop out into full tab: shows the operations in a tab of the work area and hides the pane.
 */
class PopOutSelectionListener extends SelectionAdapter {

  final OperationsPane pane;

  PopOutSelectionListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    pane.appWindow.openOperationsTab();
    // The button is clicked on the shown pane, so this toggle hides it.
    pane.appWindow.workspace().toggle(pane);
  }
}
