/*
 * Asks for a target file in a save dialog and writes the context's configuration there as a task
 * named after the file. Any failure, including one while creating the task, is shown in an error
 * dialog instead of being thrown.
 */
package t3.tasks.ui;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

import app.tasks.TaskRegistry;
import t3.utils.gui.dialogs.MessageDialogs;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Save to disk: writes the configuration as a task file where the user picks.
 */
class SaveToDiskListener extends SelectionAdapter {
    final TaskToolBar owner;

    SaveToDiskListener(TaskToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        FileDialog dialog = new FileDialog(owner.getShell(), SWT.SAVE);
        dialog.setFilterExtensions(new String[] {"*.xml"});
        dialog.setOverwrite(true);
        // open returns null when the dialog is cancelled, and then nothing is written.
        String path = dialog.open();
        if (path == null) {
            return;
        }
        Path file = Paths.get(path);
        try {
            // The name is the file name with one trailing ".xml" removed, matched
            // case-sensitively. For example, "daily.xml" gives "daily", while "a.XML" and
            // "a.xml.bak" stay as they are.
            TaskRegistry.getInstance().write(owner.context.createTask(file.getFileName().toString().replaceFirst("\\.xml$", "")), file);
        } catch (Exception ex) {
            MessageDialogs.showError(owner.getShell(), "Save Task", "The task could not be saved: " + ex.getMessage());
        }
    }
}
