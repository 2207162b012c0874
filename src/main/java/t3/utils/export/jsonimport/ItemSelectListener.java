/*
 * Makes its fixed action the target panel's selected action whenever the widget it listens to
 * fires a selection event.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.ActionItem;

class ItemSelectListener extends SelectionAdapter {
    final TargetPanel owner;
    final ActionItem action;

    ItemSelectListener(TargetPanel owner, ActionItem action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.selectAction(action);
    }
}
