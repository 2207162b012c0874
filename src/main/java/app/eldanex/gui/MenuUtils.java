package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Fills menus from {@link TypeGroup}s.
 */
public final class MenuUtils {

    private MenuUtils() {
    }

    /** Removes the menu's items, with their submenus. */
    public static void reset(Menu menu) {
        for (MenuItem item : menu.getItems()) {
            if (item.getMenu() != null) {
                item.getMenu().dispose();
            }
            item.dispose();
        }
    }

    /** Adds an item to the menu for each entry of the group, after the items it holds. */
    public static void addItems(Menu menu, TypeGroup group) {
        for (TypeGroup.Entry entry : group.entries) {
            MenuItem item = new MenuItem(menu, SWT.PUSH);
            item.setText(entry.text());
            item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> entry.action().run()));
        }
    }
}
