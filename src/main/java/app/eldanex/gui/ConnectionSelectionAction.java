/*
 * Listens for selection of one tree item and tells the main menu controller whether that item
 * carries a connection, so the controller can update its connection-dependent state.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.tree.TreeItemNode;

/**
 * Tells the controller whether the selected item holds a connection.
 */
class ConnectionSelectionAction extends SelectionAdapter
{
    final MainMenuController controller;
    final TreeItemNode connectionItem;

    ConnectionSelectionAction(MainMenuController controller, TreeItemNode connectionItem)
    {
        super();
        this.controller = controller;
        this.connectionItem = connectionItem;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        // Passes false whenever the item's connection is null.
        controller.setConnectionSelected(connectionItem.getConnection() != null);
    }
}
