/*
 * Selection handler that shows a modal dialog through DialogUtils over the shell of the host's
 * control.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.dialogs.modal.DialogUtils;

class ShellDialogListener extends SelectionAdapter {

    final ViewHost host;

    ShellDialogListener(ViewHost host) {
        this.host = host;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        DialogUtils.showModal(host.getControl().getShell());
    }

}
