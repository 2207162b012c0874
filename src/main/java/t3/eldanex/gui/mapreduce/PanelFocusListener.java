package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

import t3.utils.gui.FocusTarget;

/**
 * Focus in a stage tab marks the stages as the focused area.
 */
class PanelFocusListener extends FocusAdapter {
    final StageTab panel;

    PanelFocusListener(StageTab panel) {
        this.panel = panel;
    }

    @Override
    public void focusGained(FocusEvent event) {
        panel.owner.focus = FocusTarget.STAGES;
    }
}
