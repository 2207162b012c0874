/*
 * Turns the trim combo's text into the leading and trailing trim flags of the preview panel's
 * config, then reloads the preview and marks the config dirty.
 */
package t3.utils.export.jsonimport;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TrimModeListener extends SelectionAdapter {
    final ImportPreviewPanel container;

    TrimModeListener(ImportPreviewPanel container) {
        this.container = container;
    }

    @Override
    public void widgetSelected(SelectionEvent evt) {
        // Set the config values
        switch (container.trimCombo.getText()) {
            // Texts are matched exactly, case included, and any text other than these three falls
            // through to the default.
            case "None":
                container.config.trimLeading = false;
                container.config.trimTrailing = false;
                break;
            case "Trailing":
                container.config.trimLeading = false;
                container.config.trimTrailing = true;
                break;
            case "Leading":
                container.config.trimLeading = true;
                container.config.trimTrailing = false;
                break;
            default:
                // The default case turns on both flags, so trimming at both ends is the fallback.
                container.config.trimLeading = true;
                container.config.trimTrailing = true;
                break;
        }

        // Load the data into the view
        container.loadData();

        // Mark the config dirty
        container.markDirty();
    }
}
