/*
 * Calls the import view's refresh method each time the widget it is attached to is selected.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter {
    final JsonImportView owner;

    RefreshListener(JsonImportView owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent evt) {
        owner.refresh();
    }
}
