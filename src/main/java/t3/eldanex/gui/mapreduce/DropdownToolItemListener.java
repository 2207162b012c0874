/*
 * Handles clicks on a drop-down tool item of the map-reduce editor. The arrow part pops up a menu
 * just beneath the item, and the body of the button activates the editor through TabNavigator. The
 * same Menu instance is held and reused on every arrow click.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.gui.FocusTarget;
import t3.utils.navigation.TabNavigator;

class DropdownToolItemListener extends SelectionAdapter {
    final ToolItem toolItem;
    final ToolBar toolBar;
    final Menu menu;
    final MapReduceEditor owner;

    DropdownToolItemListener(MapReduceEditor owner, ToolItem toolItem, ToolBar toolBar, Menu menu) {
        this.owner = owner;
        this.toolItem = toolItem;
        this.toolBar = toolBar;
        this.menu = menu;
    }

    /**
     * Any click marks the top-level tab as focused; the arrow part opens the menu and the button
     * body activates the editor's tab.
     */
    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.focus = FocusTarget.TOP_LEVEL_TAB;

        if (event.detail == SWT.ARROW) {
            final Rectangle bounds = toolItem.getBounds();
            // The anchor is the item's bottom-left corner in toolbar coordinates: with bounds
            // x=10, y=2, height=24 that is (10, 26). toDisplay then converts it to screen
            // coordinates, which Menu.setLocation expects.
            Point point = new Point(bounds.x, bounds.y + bounds.height);
            point = toolBar.toDisplay(point);
            menu.setLocation(point.x, point.y);
            menu.setVisible(true);
        } else {
            TabNavigator.activate(owner);
        }
    }
}
