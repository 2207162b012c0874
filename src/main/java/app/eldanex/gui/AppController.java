package app.eldanex.gui;

import org.eclipse.swt.widgets.Shell;

/**
 * The main window, as the menus and dialogs reach it.
 */
class AppController {

    /** The main window's shell. */
    static Shell getShell() {
        return MainWindow.getShell();
    }
}
