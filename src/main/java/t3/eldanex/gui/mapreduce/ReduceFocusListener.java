/*
 * Marks the stages as the editor's focused area when the reduce tab's editor gains focus. This has
 * the same effect that PanelFocusListener has for the map and scope tabs.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import t3.utils.gui.FocusTarget;

class ReduceFocusListener extends FocusAdapter {
    final ReduceFunctionTab tab;

    ReduceFocusListener(ReduceFunctionTab tab) {
        this.tab = tab;
    }

    @Override
    public void focusGained(FocusEvent event) {
        tab.owner.focus = FocusTarget.STAGES;
    }
}
