package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ModeSelectionListener extends SelectionAdapter {
    final ImportPreviewPanel container;

    ModeSelectionListener(ImportPreviewPanel container) {
        this.container = container;
    }

    /**
     * The config is updated before loadData so the reloaded view reflects the new mode.
     */
    @Override
    public void widgetSelected(SelectionEvent evt) {
        // Set the config values
        container.config.modeEnabled = container.modeButton.getSelection();

        // Load the data into the view
        container.loadData();

        // Mark the config dirty
        container.markDirty();
    }
}
