package t3.eldanex.gui.datamasking.datamaskinggui.menus;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingTab;

/**
 * The masking tab's menus, handing what is chosen to the tab (the dispatcher).
 */
public class MaskingMenuOwner {
   final DataMaskingTab dispatcher;

   public MaskingMenuOwner(DataMaskingTab dispatcher) {
      this.dispatcher = dispatcher;
   }

   /** Gives the control (the example) its menu: Update Example. */
   public void addExampleMenu(Control control) {
      // Each call makes a new pop-up menu and sets it as the control's menu.
      Menu menu = new Menu(control);
      MenuItem item = new MenuItem(menu, SWT.PUSH);
      item.setText("Update Example");
      item.addSelectionListener(new ExampleUpdateAdapter(this));
      control.setMenu(menu);
   }
}
