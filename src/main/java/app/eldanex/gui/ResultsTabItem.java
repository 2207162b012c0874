/*
 * A view tab item that, when activated, records the results tab as its owning screen panel's
 * active tab. Construction passes all other arguments straight to the base tab item.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Composite;

import t3.eldanex.gui.tabs.TabItemProperties;
import t3.eldanex.gui.tabs.ViewTabItem;
import t3.utils.gui.TabId;

class ResultsTabItem extends ViewTabItem {
    final ScreenPanel owner;

    ResultsTabItem(ScreenPanel owner, Composite pparent, int pstyle, SelectionAdapter psl, TabItemProperties props) {
        super(pparent, pstyle, psl, props);
        this.owner = owner;
    }

    @Override
    public void onActivated() {
        owner.activeTab = TabId.RESULTS_TAB;
    }
}
