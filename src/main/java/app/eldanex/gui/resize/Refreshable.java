package app.eldanex.gui.resize;

import org.eclipse.swt.widgets.Control;

/**
 * A view that shows its content anew on {@link #refresh()}.
 */
public interface Refreshable {

    void refresh();

    /** Refreshes the view each time the control is resized. */
    static void refreshOnResize(Control control, Refreshable view) {
        control.addControlListener(new ResizeRefreshListener(view));
    }
}
