/*
 * Rebuilds a type-selection menu on each selection. The handler clears the menus, collects the
 * types the builder's columns already use, and adds type categories through the builder into two
 * groups. One group fills the parent menu directly; the other fills a submenu behind an "Other
 * types" item appended last, then the parent is shown.
 */
package t3.eldanex.gui.datamasking.datamaskinggui.menus;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import app.eldanex.gui.MenuUtils;
import app.eldanex.gui.MenuGroup;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.ColumnType;
import t3.utils.sqlexport.types.ExtraTypeHelper;
import t3.utils.sqlexport.types.SqlTypeHelper;
import t3.utils.sqlexport.types.TypeCategories;
import t3.utils.widgets.WidgetUtils;

class OtherTypesMenuAdapter extends SelectionAdapter {
   final Menu parentMenu;
   final MaskingMenuBuilder builder;

   OtherTypesMenuAdapter(MaskingMenuBuilder builder, Menu parentMenu) {
      this.builder = builder;
      this.parentMenu = parentMenu;
   }

   @Override
   public void widgetSelected(SelectionEvent e) {       
      // Skips the whole rebuild when WidgetUtils reports the parent menu as busy.
      if (WidgetUtils.isBusy(parentMenu)) {
         return;
      }
      
      Menu otherTypesMenu = new Menu(parentMenu);
      MenuUtils.clear(otherTypesMenu);
      // The parent is cleared before refilling because every selection appends a full set of items
      // plus a new cascade item.
      MenuUtils.clear(parentMenu);
      
      MenuGroup typeGroup = new MenuGroup();
      MenuGroup otherTypesGroup = new MenuGroup();
      
      // Mongo type of every column, gathered once and passed to each addTypeItems call; duplicates
      // collapse in the set.
      Set<String> used = builder.columnTypes.stream()
            .map(ColumnType::getMongoType)
            .collect(Collectors.toUnmodifiableSet());
      
      // Ten categories feed the submenu group, which is filled into its menu before the parent's
      // group is built.
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_J);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_K);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_L);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_M);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_N);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_O);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_Q);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_P);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_B);
      builder.addTypeItems(otherTypesGroup, used, TypeCategories.TYPE_R);

      MenuUtils.fill(otherTypesMenu, otherTypesGroup);

      // The parent's own group takes eight categories plus the SQL types and extra types from the
      // two helpers.
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_C);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_E);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_F);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_G);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_D);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_H);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_I);
      builder.addTypeItems(typeGroup, used, TypeCategories.TYPE_A);
      builder.addTypeItems(typeGroup, used, SqlTypeHelper.sqlTypes());
      builder.addTypeItems(typeGroup, used, ExtraTypeHelper.extraTypes());

      MenuUtils.fill(parentMenu, typeGroup);
      
      // the less common types go into a cascading submenu
      MenuItem otherTypesMi = new MenuItem(parentMenu, SWT.CASCADE);
      otherTypesMi.setText("Other types");
      otherTypesMi.setMenu(otherTypesMenu);
      
      // The parent menu is shown only after the type items and the cascade item are in place.
      parentMenu.setVisible(true);
   }
}
