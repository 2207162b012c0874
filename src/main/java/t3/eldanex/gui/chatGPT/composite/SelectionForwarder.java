/*
 * Forwards each widget selection to the owning ActionItem by passing that item's value to its
 * onSelected callback.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionForwarder extends SelectionAdapter
{
  final ActionItem owner;
  SelectionForwarder(ActionItem owner)
  {
    this.owner = owner;
  }
  
      @Override
    public void widgetSelected(SelectionEvent e)
    {
      owner.onSelected.accept(owner.value);
    }
}
