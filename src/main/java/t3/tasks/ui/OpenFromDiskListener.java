/*
 * Lets the user pick a file, reads it as a task through the task registry and passes the result to
 * the toolbar context's load. Cancelling the dialog does nothing.
 */
package t3.tasks.ui;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

import app.tasks.TaskRegistry;
import t3.utils.gui.dialogs.MessageDialogs;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open from disk: reads a task saved to disk and loads it.
 */
class OpenFromDiskListener extends SelectionAdapter {
    final TaskToolBar owner;

    OpenFromDiskListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        FileDialog dialog = new FileDialog(owner.getShell(), SWT.OPEN);
        // The second filter, "*", lets files without the .xml extension be chosen too.
        dialog.setFilterExtensions(new String[] {"*.xml", "*"});
        String path = dialog.open();
        if (path == null) {
            return;
        }
        try {
            owner.context.load(TaskRegistry.getInstance().read(Paths.get(path)));
        } catch (Exception ex) {
            MessageDialogs.showError(owner.getShell(), "Open Task", "The task could not be loaded: " + ex.getMessage());
        }
    }
}
