package t3.eldanex.gui.datamasking.datamaskinggui.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;

import app.eldanex.gui.MenuGroup;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.ColumnType;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingTab;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.MaskingActions;
import t3.utils.sqlexport.types.TypeCategories;

/**
 * Builds the menu of masking types for the selected columns: the types that fit their MongoDB
 * types, the less common ones under "Other types".
 */
public class MaskingMenuBuilder extends MaskingMenuOwner {
   /** The selected columns, whose types pick the types offered. */
   public final List<ColumnType> columnTypes = new ArrayList<>();

   public MaskingMenuBuilder(DataMaskingTab dispatcher) {
      super(dispatcher);
   }

   /** Shows the type menu, built anew, each time the button is pressed; it is also the button's menu. */
   public void attach(Button button) {
      // A pop-up menu of the button's shell; the adapter fills it on each press.
      Menu menu = new Menu(button.getShell(), SWT.POP_UP);
      button.addSelectionListener(new OtherTypesMenuAdapter(this, menu));
      button.setMenu(menu);
   }

   void addTypeItems(MenuGroup group, Set<String> used, TypeCategories type) {
      // A category is offered only when fits accepts the MongoDB types in use.
      if (type.fits(used)) {
         group.add(type.getLabel(), () -> dispatcher.dispatch(MaskingActions.SET_TYPE, type.getLabel()));
      }
   }

   /** Adds the types of the map, which fit any field. */
   void addTypeItems(MenuGroup group, Set<String> used, Map<String, ?> types) {
      // Every name is offered whatever is in use; the map's order is the menu's order, and its
      // values are not read here.
      for (String name : types.keySet()) {
         group.add(name, () -> dispatcher.dispatch(MaskingActions.SET_TYPE, name));
      }
   }
}
