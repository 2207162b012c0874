/*
 * Forwards each selection event from the widgets it is attached to to its ButtonPanel's
 * handleSelection.
 */
package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter {
  final ButtonPanel parent;

  SelectionHandler(ButtonPanel parent) {
    this.parent = parent;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    parent.handleSelection();
  }
}
