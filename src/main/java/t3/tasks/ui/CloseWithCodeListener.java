/*
 * Ends a code dialog from a button press by setting its return code and then closing it.
 */
package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseWithCodeListener extends SelectionAdapter {
    final CodeDialog dialog;

    CloseWithCodeListener(CodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The return code is set before close runs so that it is already in place once the dialog
        // shuts.
        this.dialog.setReturnCode(1);
        this.dialog.close();
    }
}
