/*
 * Starts a reschema job through the owning toolbar controller's app window whenever the listened
 * widget is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.tasks.ui.JobType;

class SchemaSelectionListener extends SelectionAdapter {
    final MainToolbarController owner;

    SchemaSelectionListener(MainToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.appWindow.startJob(JobType.RESCHEMA);
    }
}
