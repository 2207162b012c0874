/*
 * Handles clicks on a tool item tied to the sample limit. The arrow opens a menu that
 * SampleLimitMenu fills from the owner's settings, and the button body moves the editor to the
 * next tab through TabNavigator.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.eldanex.gui.actions.SampleLimitMenu;
import t3.utils.gui.FocusTarget;
import t3.utils.navigation.TabNavigator;
import t3.utils.swt.DisplayProvider;

class MenuToolItemListener extends SelectionAdapter {
    final ToolBar toolBar;
    final ToolItem toolItem;
    final MapReduceEditor owner;

    MenuToolItemListener(MapReduceEditor owner, ToolBar toolBar, ToolItem toolItem) {
        this.owner = owner;
        this.toolBar = toolBar;
        this.toolItem = toolItem;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        if (event.detail == SWT.ARROW) {
            // A new pop-up menu is built on every arrow click and handed to disposeOnHide, unlike
            // the drop-down listener, which keeps reusing one menu.
            Menu menu = new Menu(owner.getShell(), SWT.POP_UP);
            SampleLimitMenu.populateMenu(menu, owner.getSettings(), owner);
            DisplayProvider.disposeOnHide(toolBar, menu);
            DisplayProvider.showBelow(toolItem, menu);
        } else {
            // Only a body click marks the top-level tab as focused; an arrow click leaves the
            // focus field as it was.
            owner.focus = FocusTarget.TOP_LEVEL_TAB;
            TabNavigator.selectNext(owner);
        }
    }
}
