/*
 * Calls refresh on the wrapped Refreshable whenever the watched control is resized; moves do
 * nothing, since only controlResized is overridden.
 */
package app.eldanex.gui.resize;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeRefreshListener extends ControlAdapter
{
    final Refreshable control;

    ResizeRefreshListener(Refreshable control)
    {
        super();
        this.control = control;
    }

    public void controlResized(ControlEvent event)
    {
        control.refresh();
    }
}
