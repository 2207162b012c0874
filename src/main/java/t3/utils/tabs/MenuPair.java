/*
 * Pairs a menu with a menu item; the constructor throws a NullPointerException, through Guava's
 * checkNotNull, when either argument is null.
 */
package t3.utils.tabs;

import com.google.common.base.Preconditions;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MenuPair {

    public final Menu menu;
    public final MenuItem menuItem;

    public MenuPair(final Menu menu, final MenuItem menuItem) {
        Preconditions.checkNotNull(menu);
        Preconditions.checkNotNull(menuItem);

        this.menu = menu;
        this.menuItem = menuItem;
    }

}
