package app.eldanex.gui;

import org.eclipse.swt.widgets.Menu;

/**
 * Something that adds its items to a menu.
 */
interface MenuContributor {
    /**
     * Adds this contributor's items to the menu the caller supplies.
     */
    void contribute(Menu menu);
}
