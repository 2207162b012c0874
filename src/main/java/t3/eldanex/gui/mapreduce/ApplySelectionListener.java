package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Commits the editor's changes; passes the same argument as the confirm listener.
 */
class ApplySelectionListener extends SelectionAdapter {
    final MapReduceButtonBar panel;

    ApplySelectionListener(MapReduceButtonBar panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        panel.owner.commit(true);
    }
}
