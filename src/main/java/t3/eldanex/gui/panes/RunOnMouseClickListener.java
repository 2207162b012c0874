package t3.eldanex.gui.panes;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Runs the tool button's action on every mouse press on the panel around its tool bar.
 */
class RunOnMouseClickListener extends MouseAdapter {

  final Runnable action;

  RunOnMouseClickListener(ToolButton toolButton, Runnable action) {
    this.action = action;
  }

  @Override
  public void mouseDown(MouseEvent e) {
    // Any button's press runs it, since the button is never checked.
    action.run();
  }
}
