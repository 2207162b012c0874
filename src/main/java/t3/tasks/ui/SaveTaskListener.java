/*
 * Handles the Save task drop-down item. A click on its arrow pops up the bar's save menu under the
 * item, and any other click saves over the saved task through the bar's context.
 */
package t3.tasks.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The Save task button: its arrow opens the save menu, the button saves the task.
 */
class SaveTaskListener extends SelectionAdapter {
    final TaskToolBar owner;

    SaveTaskListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // SWT sets detail to ARROW only for a click on a drop-down item's arrow. Without a menu,
        // even an arrow click falls through to a plain save.
        if (e.detail == SWT.ARROW && owner.menu != null) {
            ToolItem item = (ToolItem) e.widget;
            Rectangle bounds = item.getBounds();
            // Anchors the menu at the item's bottom-left corner, converted from tool bar to
            // display coordinates.
            owner.menu.setLocation(item.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
            owner.menu.setVisible(true);
        } else {
            owner.context.save(owner.getShell(), false);
        }
    }
}
