/*
 * Opens the dialog's folder picker when the mouse is released over the browse icon; the chosen
 * folder then goes into the path field.
 */
package t3.eldanex.gui.panes;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class BrowseClickListener extends MouseAdapter {

  final AddRepositoryDialog dialog;

  BrowseClickListener(AddRepositoryDialog addRepositoryDialog) { dialog = addRepositoryDialog; }

  @Override
  public void mouseUp(MouseEvent e) {
    dialog.browseForFolder();
  }
}
