/*
 * Runs the action supplied by a ToolButton each time its tool item is selected.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunSelectionAdapter extends SelectionAdapter {
  final Runnable action;

  final ToolButton owner;

  RunSelectionAdapter(ToolButton toolButton, Runnable action) {
    owner = toolButton;this.action = action;
  }

  @Override public void widgetSelected(SelectionEvent e) {
    action.run();
  }
}
