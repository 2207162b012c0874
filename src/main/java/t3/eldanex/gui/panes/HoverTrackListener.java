package t3.eldanex.gui.panes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

import t3.utils.gui.theming.Theme;
import t3.utils.swt.DisplayProvider;

/**
 * Lights a sidebar panel up while the pointer rests on it; leaving it restores its background.
 */
class HoverTrackListener extends MouseTrackAdapter {

  final SelectablePanel panel;

  HoverTrackListener(SelectablePanel selectablePanel) {
    panel = selectablePanel;
  }

  @Override
  public void mouseEnter(MouseEvent e) {
    // Uses the theme colour "hover-background", or the system's light widget shadow when the theme
    // has none.
    panel.setBackground(Theme.getColor("hover-background",
        DisplayProvider.getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW)));
  }

  @Override
  public void mouseExit(MouseEvent e) {
    // The background is worked out again from the panel, not restored from a saved colour.
    panel.refreshBackground();
  }
}
