/*
 * On focus gain, marks the stages as the editor's focused area and then refreshes the editor. The
 * other stage focus listeners only set the focus.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import t3.utils.gui.FocusTarget;

class StagesRefreshFocusListener extends FocusAdapter {
    final MapReduceEditor owner;

    StagesRefreshFocusListener(MapReduceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
        owner.focus = FocusTarget.STAGES;
        owner.refresh();
    }
}
