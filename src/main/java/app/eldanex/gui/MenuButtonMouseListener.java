/*
 * Pops up the pull-down menu directly below the owning panel's menu button on mouse-down.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;

/**
 * Listener opening pull-down menu.
 */
class MenuButtonMouseListener extends MouseAdapter {
    final Menu menu;
    final DropPanel owner;

    MenuButtonMouseListener(DropPanel owner, Menu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    public void mouseDown(MouseEvent event) {
        Rectangle bounds = owner.menuButton.getBounds();
        // Bounds are relative to the button's parent, so they are converted to display
        // coordinates. For example, a button at display y 100 with height 24 opens the menu at y
        // 124.
        Point location = owner.menuButton.getParent().toDisplay(new Point(bounds.x, bounds.y));
        menu.setLocation(location.x, location.y + bounds.height);
        menu.setVisible(true);
    }
}
