/*
 * Handles clicks on the conversion tool item by building a fresh pop-up menu with two conversion
 * entries and placing it under the toolbar. Each entry gets its own listener, and each listener
 * receives this action. The previous pop-up is disposed before a new one is made, so only the
 * latest menu stays alive. On macOS the position depends on whether the menu would run past the
 * shell's right edge.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.ConversionType;
import t3.utils.OperatingSystem;
import t3.utils.swt.DisplayProvider;
import t3.utils.gui.TextMenuItem;

/**
 * Displays the conversion menu, SQL <=> NoSQL.
 */
class ConvertMenuAction extends SelectionAdapter
{
    final ToolItem toolItem;
    final ToolBar toolBar;
    /** The pop-up of the last click, disposed when the next click builds its own. */
    Menu menu;

    ConvertMenuAction(ToolItem toolItem, ToolBar toolBar)
    {
        super();
        this.toolItem = toolItem;
        this.toolBar = toolBar;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        // A click on a disabled tool item does nothing, and the previous menu is left as it is.
        if (!toolItem.getEnabled())
        {
            return;
        }

        // A new pop-up menu and its items are built on every click, in place of the previous one.
        if (menu != null)
        {
            menu.dispose();
        }
        Menu parentMenu = menu = new Menu(ShellProvider.getShell(), SWT.POP_UP);

        MenuItem menuItem = new TextMenuItem(parentMenu, SWT.PUSH);
        menuItem.setText(ConversionType.SQLTOMONGO.getName());
        menuItem.setToolTipText(ConversionType.SQLTOMONGO.getToolTipText());
        menuItem.addSelectionListener(new SqlToMongoListener(this));

        menuItem = new TextMenuItem(parentMenu, SWT.PUSH);
        menuItem.setText(ConversionType.MONGOTOSQL.getName());
        menuItem.setToolTipText(ConversionType.MONGOTOSQL.getToolTipText());
        menuItem.addSelectionListener(new MongoToSqlListener(this));

        if (OperatingSystem.isMac())
        {
            // Estimates the menu's right edge as the item's right edge plus a scaled 25; e.g. an
            // item at x 900, 40 wide, with a scaled value of 25 gives 965, which on a 960-wide
            // shell takes the right-aligned branch.
            int menuWidth = toolItem.getBounds().x + toolItem.getBounds().width + DisplayProvider.scale(25);
            if (menuWidth > ShellProvider.getShell().getBounds().width)
            {
                // Not enough room to the right of the item: align the menu with the right edge of the toolbar.
                GC gc = new GC(AppContext.appWindow.getMainControl());
                // Measures the first entry's label to pull the menu left from the toolbar's right
                // edge, with 40 more pixels of margin.
                int convertSqlNameWidth = gc.stringExtent(ConversionType.SQLTOMONGO.getName()).x;
                Rectangle bounds = toolBar.getBounds();
                Point loc = new Point(bounds.x + bounds.width - convertSqlNameWidth - 40, bounds.height);
                // Releases the GC's native graphics resource once the text is measured.
                gc.dispose();
                loc = toolBar.toDisplay(loc);
                parentMenu.setLocation(loc.x, loc.y);
                parentMenu.setVisible(true);
            }
            else
            {
                Rectangle bounds = toolItem.getBounds();
                // Places the menu below the item's left edge, shifted down by the shared menu
                // offset; toDisplay turns toolbar-relative coordinates into the screen coordinates
                // that setLocation needs.
                Point loc = new Point(bounds.x, bounds.height + AppContext.menuOffsetY);
                loc = toolBar.toDisplay(loc);
                parentMenu.setLocation(loc.x, loc.y);
                parentMenu.setVisible(true);
            }
        }
        else
        {
            Rectangle bounds = toolItem.getBounds();
            Point loc = new Point(bounds.x, bounds.height + AppContext.menuOffsetY);
            loc = toolBar.toDisplay(loc);
            parentMenu.setLocation(loc.x, loc.y);
            parentMenu.setVisible(true);
        }
    }
}
