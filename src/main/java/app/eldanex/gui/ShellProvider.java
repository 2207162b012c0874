package app.eldanex.gui;

import org.eclipse.swt.widgets.Shell;

/**
 * Gives the menus and dialogs the main window's shell.
 */
class ShellProvider {

    /** The main window's shell. */
    static Shell getShell() {
        return MainWindow.getShell();
    }
}
