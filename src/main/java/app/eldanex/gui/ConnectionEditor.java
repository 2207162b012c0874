/*
 * Offers a dialog of text fields and a read-only checkbox over one ConnectionInfo, which is
 * written only when OK is pressed, so Cancel leaves it untouched. Every edit re-runs
 * updateControls. That enables OK only for a non-blank name and server and a port from 1 to 65535.
 * The read-only choice is held in a field and pushed to the checkbox there.
 */
package app.eldanex.gui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.connman.ConnectionInfo;

/**
 * Edits a saved connection: its name, server, default database and the read-only option. OK keeps
 * the values in the connection; "Reset all" brings back the values the editor opened with.
 */
class ConnectionEditor extends Dialog {
    final ConnectionInfo info;
    Text nameText;
    Text hostText;
    Text portText;
    Text databaseText;
    Button optionButton;
    Button resetButton;
    /**
     * The read-only choice shown by the checkbox and saved on OK.
     */
    boolean readOnly;

    ConnectionEditor(Shell parent, ConnectionInfo info) {
        super(parent);
        this.info = info;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // A connection without a name is treated as new.
        shell.setText(info.getName() == null ? "New Connection" : "Edit Connection");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        nameText = field(area, "Name:");
        hostText = field(area, "Server:");
        portText = field(area, "Port:");
        databaseText = field(area, "Default database:");
        optionButton = new Button(area, SWT.CHECK);
        optionButton.setText("Read-only connection");
        optionButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        optionButton.addSelectionListener(new EditorSelectionAction(this));
        resetButton = new Button(area, SWT.PUSH);
        resetButton.setText("Reset all");
        resetButton.addSelectionListener(new ResetAllAction(this));
        return area;
    }

    private Text field(Composite parent, String label) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 260;
        text.setLayoutData(data);
        // Every keystroke re-validates, so the OK button follows the entered values.
        text.addModifyListener(e -> updateControls());
        return text;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        // Runs after super.createContents, so the OK button exists; the setText calls fire the
        // modify listeners. updateControls must come after resetOptions, because those listener
        // calls showed readOnly before it was read from the connection.
        resetFields();
        resetOptions();
        updateControls();
        return contents;
    }

    /** Brings back the connection's name, server and default database. */
    void resetFields() {
        nameText.setText(info.getName() == null ? "" : info.getName());
        hostText.setText(info.getHost());
        portText.setText(String.valueOf(info.getPort()));
        databaseText.setText(info.getDefaultName() == null ? "" : info.getDefaultName());
    }

    /** Brings back the connection's options. */
    void resetOptions() {
        readOnly = info.isReadOnly();
    }

    void setOptionSelected(boolean selected) {
        readOnly = selected;
        updateControls();
    }

    /** Shows the options and allows OK only for a name, a server and a port number. */
    void updateControls() {
        optionButton.setSelection(readOnly);
        // Null until the button bar has been created.
        Button ok = getButton(IDialogConstants.OK_ID);
        if (ok != null) {
            ok.setEnabled(!nameText.getText().isBlank() && !hostText.getText().isBlank() && port() > 0);
        }
    }

    /** The port entered, or -1 if it is no port number. */
    private int port() {
        try {
            int port = Integer.parseInt(portText.getText().trim());
            // "27017" gives 27017, while "70000" or "abc" gives -1. "0" or a negative number
            // passes through here but fails the positive check in updateControls.
            return port <= 65535 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void okPressed() {
        info.setName(nameText.getText().trim());
        info.setHost(hostText.getText().trim());
        // OK is enabled only while port() is positive, so the stored port is always one from 1 to
        // 65535.
        info.setPort(port());
        info.setDefaultName(databaseText.getText().trim());
        info.setReadOnly(readOnly);
        // Closes the dialog with the OK return code once the values are copied.
        super.okPressed();
    }
}
