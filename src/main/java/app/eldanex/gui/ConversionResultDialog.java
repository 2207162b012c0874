/*
 * Builds and opens a resizable window, titled with the conversion type's name, that shows the
 * result string in a read-only, wrapping, scrollable text area above a Close button. The
 * constructor does all the work and keeps no reference to the shell, and shell.open() returns at
 * once, so creating the dialog never blocks the caller.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.ConversionType;

/**
 * Shows what a conversion of the Convert menu gave, in a window of its own, to read and copy.
 */
class ConversionResultDialog {

    ConversionResultDialog(ConversionType type, String result) {
        Shell shell = new Shell(ShellProvider.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText(type.getName());
        shell.setLayout(new GridLayout(1, false));
        Text text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        // The text area takes all the extra width and height, so when the window is resized the
        // text grows while the Close button stays at the bottom right.
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.setText(result);
        Button close = new Button(shell, SWT.PUSH);
        close.setText("Close");
        close.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        close.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> shell.close()));
        shell.setDefaultButton(close);
        shell.setSize(600, 300);
        shell.open();
    }
}
