/*
 * A row of Apply, Confirm and Close push buttons, built by the map-reduce editor under its message
 * label. The Apply and Confirm listeners get this bar, and the Close listener gets a TabHolder
 * that wraps the editor.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The map-reduce editor's button row: Apply and Confirm commit the tabs, Close closes the editor.
 */
class MapReduceButtonBar extends Composite {
    final MapReduceEditor owner;

    MapReduceButtonBar(MapReduceEditor owner) {
        super(owner, SWT.NONE);
        this.owner = owner;
        setLayout(new RowLayout());
        button("Apply").addSelectionListener(new ApplySelectionListener(this));
        button("Confirm").addSelectionListener(new ConfirmSelectionListener(this));
        button("Close").addSelectionListener(new ShellCloseListener(new TabHolder(owner)));
    }

    private Button button(String text) {
        Button button = new Button(this, SWT.PUSH);
        button.setText(text);
        return button;
    }
}
