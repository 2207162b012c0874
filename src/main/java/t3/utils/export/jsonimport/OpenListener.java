/*
 * Calls the import view's open method each time the widget it is attached to is selected.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenListener extends SelectionAdapter {
    final JsonImportView owner;

    OpenListener(JsonImportView owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.open();
    }
}
