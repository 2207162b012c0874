/*
 * Asks the import preview panel to show its details each time the attached widget is selected.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowDetailsListener extends SelectionAdapter {
    final ImportPreviewPanel container;

    ShowDetailsListener(ImportPreviewPanel container) {
        this.container = container;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        container.showDetails();
    }
}
