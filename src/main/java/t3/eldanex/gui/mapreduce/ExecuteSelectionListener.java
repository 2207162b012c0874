/*
 * Starts the editor's job: every selection of the attached widget calls owner.execute(), and the
 * event itself is ignored.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExecuteSelectionListener extends SelectionAdapter {
    final MapReduceEditor owner;

    ExecuteSelectionListener(MapReduceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.execute();
    }
}
