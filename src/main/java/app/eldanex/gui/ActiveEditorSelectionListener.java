/*
 * Moves keyboard focus to the editor that is open under the host's current editor key. It asks the
 * main window for each editor type in a fixed order and focuses the first one it finds. If none of
 * them matches, the selection does nothing.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.gui.shell.ScriptEditor;
import t3.eldanex.gui.query.aggregation.AggregationEditor;
import t3.eldanex.gui.sql.SqlEditor;

class ActiveEditorSelectionListener extends SelectionAdapter {

    final EditorHost host;

    ActiveEditorSelectionListener(EditorHost host) {
        this.host = host;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // The key supplier is queried again for each lookup, so every editor type is checked
        // against the key current at that moment.
        ScreenPanel panel = host.appWindow.getEditor(host.editorKeySupplier.get(), ScreenPanel.class);
        if (panel != null) {
            panel.focus();
        } else {
            ScriptEditor scriptEditor = host.appWindow.getEditor(host.editorKeySupplier.get(), ScriptEditor.class);
            if (scriptEditor != null) {
                var scriptPanel = scriptEditor.getShellPanel();
                scriptPanel.focus();
            } else {
                SqlEditor sqlEditor = host.appWindow.getEditor(host.editorKeySupplier.get(), SqlEditor.class);
                if (sqlEditor != null) {
                    sqlEditor.focus();
                } else {
                    AggregationEditor aggregationEditor = host.appWindow.getEditor(host.editorKeySupplier.get(), AggregationEditor.class);
                    if (aggregationEditor != null) {
                        aggregationEditor.focus();
                    }
                }
            }
        }
    }

}
