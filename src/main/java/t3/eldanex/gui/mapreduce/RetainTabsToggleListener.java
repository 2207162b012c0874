/*
 * Toggles the editor's retain-tabs mode from its toolbar button. It keeps the button icon, the
 * session setting and the editor's state in step with the new value.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.FocusTarget;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.session.SessionManager;

class RetainTabsToggleListener extends SelectionAdapter {
    final MapReduceEditor owner;

    RetainTabsToggleListener(MapReduceEditor owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        owner.focus = FocusTarget.TOP_LEVEL_TAB;

        owner.retainTabs = !owner.retainTabs;
        // The icon is chosen from the value after the flip: true shows RetainTabsToggled and false
        // shows RetainTabs.
        owner.retainTabsButton.setImage(IconProvider.getImage(owner.retainTabs ? IconId.RetainTabsToggled : IconId.RetainTabs));

        // The new value is stored on the session and persisted at once, and only then is the
        // editor told its state changed.
        SessionManager.getInstance().setRetainTabs(owner.retainTabs);
        SessionManager.getInstance().persist();
        owner.stateChanged();
    }
}
