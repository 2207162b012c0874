package t3.eldanex.gui.panes;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open in the file manager: opens the folder the selected operation writes to.
 */
class RevealSelectionListener extends SelectionAdapter {

  final OperationsPane pane;

  RevealSelectionListener(OperationsPane operationsPane) {
    pane = operationsPane;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // An operation without a folder does nothing. The path is made absolute, so a relative folder
    // does not depend on the working directory.
    pane.selectedOperation().filter(op -> op.getFolder() != null)
        .ifPresent(op -> Program.launch(op.getFolder().toAbsolutePath().toString()));
  }
}
