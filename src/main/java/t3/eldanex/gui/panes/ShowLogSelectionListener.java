/*
 * A selection listener that opens an information dialog over the pane's shell, titled with the
 * selected operation's name and showing its log.
 */
package t3.eldanex.gui.panes;

import t3.utils.gui.dialogs.MessageDialogs;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Show status log: shows the selected operation's status lines.
 */
class ShowLogSelectionListener extends SelectionAdapter {

  final OperationsPane pane;

  ShowLogSelectionListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // With no operation selected, no dialog opens.
    pane.selectedOperation().ifPresent(op -> MessageDialogs.showInfo(pane.getShell(), op.getName(), op.getLog()));
  }
}
