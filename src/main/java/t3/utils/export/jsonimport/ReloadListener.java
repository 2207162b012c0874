/*
 * Reloads the import preview panel with the argument true when selected, then marks the
 * configuration dirty so the change counts as unsaved.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadListener extends SelectionAdapter {
    final ImportPreviewPanel container;

    ReloadListener(ImportPreviewPanel container) {
        this.container = container;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        container.reload(true);

        // Signal that the config changed
        container.markDirty();
    }
}
