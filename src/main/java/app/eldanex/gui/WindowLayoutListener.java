package app.eldanex.gui;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

import t3.eldanex.gui.layout.WindowLayoutManager;

/**
 * Refreshes the layout manager when the window changes.
 */
class WindowLayoutListener implements ControlListener
{
    final MainWindow window;

    WindowLayoutListener(MainWindow window)
    {
        this.window = window;
    }

    /**
     * A resize triggers a layout update with true and a move triggers one with false; the window
     * field is never read here.
     */
    public void controlResized(ControlEvent event)
    {
        WindowLayoutManager.getInstance().updateLayout(true);
    }


    public void controlMoved(ControlEvent event)
    {
        WindowLayoutManager.getInstance().updateLayout(false);
    }
}
