package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Commits the editor's changes, the same as the apply listener.
 */
class ConfirmSelectionListener extends SelectionAdapter {
    final MapReduceButtonBar panel;

    ConfirmSelectionListener(MapReduceButtonBar panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        panel.owner.commit(true);
    }
}
