/*
 * Reacts to a change of selection in the editor's tab folder. It marks the top-level tab as
 * focused and, if the newly selected tab can be sampled, samples that tab's input.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

import t3.utils.gui.FocusTarget;

class TabSelectionListener extends SelectionAdapter {
    final MapReduceEditor owner;

    TabSelectionListener(MapReduceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.focus = FocusTarget.TOP_LEVEL_TAB;

        // Selecting a sampleable tab samples its input

        CTabItem selItem = owner.tabFolder.getSelection();

        if (selItem != null) {
            Control control = selItem.getControl();

            // Only tabs implementing SampleableTab are sampled: selecting the map or reduce tab
            // runs sampleInput, while selecting the scope tab does nothing more.
            if (control instanceof SampleableTab) {
                SampleableTab sampleableTab = (SampleableTab) control;
                // sampleBehind reads true only while sampleInput runs for this selection and is
                // reset right after it returns.
                owner.sampleBehind = true;
                sampleableTab.sampleInput();
                owner.sampleBehind = false;
            }
        }
    }
}
