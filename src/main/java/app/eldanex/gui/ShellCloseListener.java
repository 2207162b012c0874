/*
 * Lets the main window veto a shell close and run its shutdown when the close goes ahead.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Window closure listener.
 */
class ShellCloseListener extends ShellAdapter {
    final MainWindow app;

    ShellCloseListener(MainWindow app) {
        this.app = app;
    }

    @Override
    public void shellClosed(ShellEvent event) {
        if (event.doit) {
            // Asked only if no earlier listener vetoed; a false answer cancels the close and also
            // skips shutdown.
            event.doit = app.confirmClose();
        }
        if (event.doit) {
            app.shutdown();
        }
        super.shellClosed(event);
    }
}
