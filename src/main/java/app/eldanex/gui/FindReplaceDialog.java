/*
 * A modeless JFace dialog that opens without blocking and, on each button press, asks the main
 * window for the query tab in front, so it always works on the tab that is current. The search
 * position is kept in field and match between presses. find moves on from just after the last
 * match, replace rewrites that match and then finds again, and typing in the Find box resets the
 * position. Replace All rewrites all three fields at once and also resets the position.
 */
package app.eldanex.gui;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Finds and replaces text in the query fields (filter, sort, projection) of the query tab in
 * front. It stays open beside the window and follows the tab in front.
 */
class FindReplaceDialog extends Dialog {

    /**
     * The custom ids start at CLIENT_ID so they never clash with JFace's standard ids such as
     * CLOSE_ID.
     */
    static final int FIND_ID = IDialogConstants.CLIENT_ID;
    static final int REPLACE_ID = IDialogConstants.CLIENT_ID + 1;
    static final int REPLACE_ALL_ID = IDialogConstants.CLIENT_ID + 2;

    final MainWindow appWindow;
    Text findText;
    Text replaceText;
    Label statusLabel;
    /** The field of the last match (0 filter, 1 sort, 2 projection) and where in it; -1 if none. */
    private int field;
    /**
     * -1 makes the next find start at index 0 of the current field; field starts at 0, the filter.
     */
    private int match = -1;

    FindReplaceDialog(MainWindow appWindow) {
        super(appWindow.shell);
        this.appWindow = appWindow;
        // MODELESS together with setBlockOnOpen(false) makes open() return at once and leaves the
        // main window usable.
        setShellStyle(SWT.DIALOG_TRIM | SWT.MODELESS);
        setBlockOnOpen(false);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Find/Replace");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("Find:");
        findText = new Text(area, SWT.BORDER);
        findText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Any edit to the search text restarts the search from the start of the current field.
        findText.addModifyListener(e -> match = -1);
        new Label(area, SWT.NONE).setText("Replace with:");
        replaceText = new Text(area, SWT.BORDER);
        replaceText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        statusLabel = new Label(area, SWT.NONE);
        statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Find is the default button, so Enter in the dialog runs a find.
        createButton(parent, FIND_ID, "&Find", true);
        createButton(parent, REPLACE_ID, "&Replace", false);
        createButton(parent, REPLACE_ALL_ID, "Replace &All", false);
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        // Close is handled before the tab lookup, so it works even when no query tab is open.
        if (buttonId == IDialogConstants.CLOSE_ID) {
            close();
            return;
        }
        ScreenPanel panel = appWindow.activeQueryTab();
        if (panel == null) {
            statusLabel.setText("No query tab in front");
        } else if (findText.getText().isEmpty()) {
            statusLabel.setText("Enter the text to find");
        } else if (buttonId == FIND_ID) {
            find(panel);
        } else if (buttonId == REPLACE_ID) {
            replace(panel);
        } else {
            replaceAll(panel);
        }
    }

    private static Text[] fields(ScreenPanel panel) {
        // The array order gives field its meaning: 0 filter, 1 sort, 2 projection.
        return new Text[] {panel.filterText, panel.sortText, panel.projectionText};
    }

    /** Selects the next match after the last one, going on through the next fields and round. */
    boolean find(ScreenPanel panel) {
        Text[] fields = fields(panel);
        String what = findText.getText();
        int from = match + 1;
        // The loop runs one more time than there are fields. It searches the current field after
        // the last match, then each other field from 0, and finally the current field again from 0
        // to catch matches before the last one. For example, field 1 with match 4 searches sort
        // from 5, projection from 0, filter from 0, then sort from 0.
        for (int i = 0; i <= fields.length; i++, from = 0) {
            int index = (field + i) % fields.length;
            int at = fields[index].getText().indexOf(what, from);
            if (at >= 0) {
                field = index;
                match = at;
                fields[index].setSelection(at, at + what.length());
                statusLabel.setText("");
                return true;
            }
        }
        // field is kept, so the next find starts again from the beginning of the same field.
        match = -1;
        statusLabel.setText("Not found");
        return false;
    }

    /** Replaces the match selected last, then selects the next one. */
    void replace(ScreenPanel panel) {
        // With match at -1 nothing is replaced and the call only finds the next match.
        Text text = fields(panel)[field];
        String what = findText.getText();
        // The text may have been edited since the find, so the replacement happens only while the
        // search text still sits at match.
        if (match >= 0 && text.getText().startsWith(what, match)) {
            String value = text.getText();
            text.setText(value.substring(0, match) + replaceText.getText() + value.substring(match + what.length()));
            // match moves to the last character of the replacement so that find, which starts at
            // match + 1, skips over the inserted text. Replacing "ab" at 3 with "xyz" sets match
            // to 5, and the search goes on from 6. With an empty replacement, match becomes 2 and
            // the search goes on from 3.
            match += replaceText.getText().length() - 1;
        }
        find(panel);
    }

    /** Replaces every match in the three fields. */
    void replaceAll(ScreenPanel panel) {
        String what = findText.getText();
        int count = 0;
        for (Text text : fields(panel)) {
            // countMatches counts non-overlapping matches from left to right, as String.replace
            // replaces them; in "aaa", "aa" counts once and is replaced once.
            int found = StringUtils.countMatches(text.getText(), what);
            if (found > 0) {
                count += found;
                // Only fields that contain a match are rewritten.
                text.setText(text.getText().replace(what, replaceText.getText()));
            }
        }
        // The rewritten text makes the old position meaningless, so the next find starts over.
        match = -1;
        statusLabel.setText(count == 1 ? "1 match replaced" : count + " matches replaced");
    }
}
