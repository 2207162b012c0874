/*
 * Forwards each resize of the listened control to the owning screen panel's onResize handler.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeListener extends ControlAdapter {
    final ScreenPanel owner;

    ResizeListener(ScreenPanel owner) {
        this.owner = owner;
    }

    public void controlResized(ControlEvent e) {
        owner.onResize();
    }
}
