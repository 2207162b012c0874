/*
 * Opens editing of the import preview panel's current selection when the user double-clicks, by
 * calling editSelection on the panel.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    final ImportPreviewPanel container;

    DoubleClickListener(ImportPreviewPanel container) {
        this.container = container;
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        container.editSelection();
    }
}
