/*
 * On a tree selection change, stores the tree's current selection on the owning panel, then
 * refreshes its details, menus, toolbar and status in that order.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Object tree selection change listener.
 */
class TreeSelectionListener extends SelectionAdapter {
    final ObjectTreePanel owner;

    TreeSelectionListener(ObjectTreePanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Events that arrive after the tree is disposed are ignored.
        if (owner.tree.isDisposed()) {
            return;
        }

        owner.selectedItems = owner.tree.getSelection();
        owner.updateDetails();
        owner.updateMenus();
        owner.updateToolbar();
        owner.updateStatus();
    }
}
