/*
 * Menu selection handler that sends the EXAMPLE_UPDATE action, with a null argument, through the
 * menu owner's dispatcher and does no other work.
 */
package t3.eldanex.gui.datamasking.datamaskinggui.menus;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.MaskingActions;

class ExampleUpdateAdapter extends SelectionAdapter {
   
   final MaskingMenuOwner owner;
   
   ExampleUpdateAdapter(MaskingMenuOwner owner) {
      this.owner = owner;
   }

   @Override
   public void widgetSelected(SelectionEvent e) {
      owner.dispatcher.dispatch(MaskingActions.EXAMPLE_UPDATE, null);
   }
}
