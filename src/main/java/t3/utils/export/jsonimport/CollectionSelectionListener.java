/*
 * Copies the select button's current checked state to its collection selector each time the button
 * is selected, so the selector follows the button.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CollectionSelectionListener extends SelectionAdapter {
    final CollectionSelector owner;

    CollectionSelectionListener(CollectionSelector owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.setSelected(owner.selectButton.getSelection());
    }
}
