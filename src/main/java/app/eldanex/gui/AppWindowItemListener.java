/*
 * Selection handler bound to one item reference at construction. Each selection opens that item in
 * the controller's application window, using the item's reference.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.items.ItemRef;

class AppWindowItemListener extends SelectionAdapter {

    final MainToolbarController controller;
    final ItemRef item;

    AppWindowItemListener(MainToolbarController controller, ItemRef item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        controller.appWindow.openItem(item.getRef());
    }

}
