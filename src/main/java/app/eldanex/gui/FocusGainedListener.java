/*
 * Focus handler that tells the toolbar controller to activate its editor whenever the watched
 * control gains focus.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainedListener extends FocusAdapter {

    final MainToolbarController controller;

    FocusGainedListener(MainToolbarController controller) {
        this.controller = controller;
    }

    @Override
    public void focusGained(final FocusEvent event) {
        controller.activateEditor();
    }

}
