package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Fills menus from a {@link MenuGroup}.
 */
public final class MenuUtils {
    private MenuUtils() {
    }

    /** Removes every item of the menu, with their submenus. */
    public static void clear(Menu menu) {
        // getItems returns a new array, so disposing items inside the loop skips none.
        for (MenuItem item : menu.getItems()) {
            if (item.getMenu() != null) {
                item.getMenu().dispose();
            }
            item.dispose();
        }
    }

    /** Adds the group's items; a separator shows only between two items. */
    public static void fill(Menu menu, MenuGroup group) {
        boolean separate = false;
        for (Object[] entry : group.entries) {
            if (entry == null) {
                // Items already in the menu count, so a leading separator is dropped and repeated
                // ones collapse into one. A trailing one never appears, since a separator is only
                // added before an item.
                separate = menu.getItemCount() > 0;
                continue;
            }
            if (separate) {
                new MenuItem(menu, SWT.SEPARATOR);
                separate = false;
            }
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText((String) entry[0]);
            item.setAccelerator((Integer) entry[1]);
            Runnable action = (Runnable) entry[2];
            item.addListener(SWT.Selection, e -> action.run());
        }
    }
}
