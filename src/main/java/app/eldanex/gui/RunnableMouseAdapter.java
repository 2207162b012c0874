/*
 * Mouse handler that runs the given action on every mouse-button press, without checking the
 * button or position.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class RunnableMouseAdapter extends MouseAdapter {

    final ActionOwner owner;
    final Runnable action;

    RunnableMouseAdapter(ActionOwner owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void mouseDown(MouseEvent event) {
        action.run();
    }

}
