package t3.eldanex.gui.panes;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Runs the sidebar tab's action on every mouse press on its label.
 */
class RunOnClickListener extends MouseAdapter {

  final Runnable action;

  RunOnClickListener(SidebarTab sidebarTab, Runnable action) {
    this.action = action;
  }

  @Override
  public void mouseDown(MouseEvent e) {
    // Fires on the press, not the release, and for any mouse button.
    action.run();
  }
}
