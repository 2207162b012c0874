/*
 * Marks the editor's top-level tab as its focused area whenever the attached control gains focus;
 * nothing else is changed.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import t3.utils.gui.FocusTarget;

class TopLevelFocusListener extends FocusAdapter {
    final MapReduceEditor owner;

    TopLevelFocusListener(MapReduceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent event) {
        owner.focus = FocusTarget.TOP_LEVEL_TAB;
    }
}
