package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.FocusTarget;

/**
 * Any selection in the stages area marks the stages as the editor's focused area.
 */
class StagesSelectionListener extends SelectionAdapter {
    final StageTab tab;

    StagesSelectionListener(StageTab tab) {
        this.tab = tab;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        tab.owner.focus = FocusTarget.STAGES;
    }
}
