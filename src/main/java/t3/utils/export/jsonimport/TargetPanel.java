/*
 * Lays out a row with a read-only combo of the connections that are open now, a status label and
 * one radio button per insertion mode. Choosing an entry looks up its Connection by the saved id,
 * and setTarget then wraps it, rebuilds instanceData, refreshes the buttons and label, and passes
 * the target to the view's options panel. The constructor fills the combo before it sets the
 * initial target, so refreshState can select the matching entry. It also needs view.optionsPanel
 * to exist already. A radio button's action key is the mode's enum name in lower case, and
 * selectAction turns it back into the mode.
 */
package t3.utils.export.jsonimport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.InsertionMode;
import t3.utils.export.target.TargetConnection;
import t3.utils.gui.ActionItem;

/**
 * The import's target: an open connection, and the insertion mode given to every row, offered as
 * actions that need a writable target.
 */
class TargetPanel extends Composite {
    /** What the chosen target's server allows. */
    interface InstanceData {
        /**
         * Tells whether the server allows the capability named by key.
         */
        boolean supports(String key);
    }

    final JsonImportView view;
    final TargetFormModel model = new TargetFormModel(this);
    final Combo connectionCombo;
    final Label label;
    final List<Button> actionButtons = new ArrayList<>();
    /**
     * Parallel to the combo's items: item i is connections.get(i), so both are always rebuilt
     * together.
     */
    final List<ConnectionInfo> connections = new ArrayList<>();
    TargetConnection targetConnection;
    /**
     * Null while there is no target.
     */
    InstanceData instanceData;
    /**
     * The mode shown as selected until an action picks another.
     */
    InsertionMode mode = InsertionMode.OVERWRITE_EXISTING;

    TargetPanel(JsonImportView view, Connection initial) {
        super(view, SWT.NONE);
        this.view = view;
        setLayout(new RowLayout());
        setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(this, SWT.NONE).setText("Target connection:");
        connectionCombo = new Combo(this, SWT.READ_ONLY);
        // The selection index maps into connections, and the id finds the live connection in the
        // connection manager.
        connectionCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> setTarget(
                MainWindow.getInstance().getConnectionManager().getConnection(
                        connections.get(connectionCombo.getSelectionIndex()).getId()))));
        label = new Label(this, SWT.NONE);
        for (InsertionMode each : InsertionMode.values()) {
            // The key is the lower-cased enum name, for example OVERWRITE_EXISTING gives
            // "overwrite_existing"; selectAction and refreshState both rely on this.
            ActionItem action = new NamedActionItem(this, each.name().toLowerCase(), each.toLongDescription(),
                    "Insertion mode of every row", true);
            Button button = new Button(this, SWT.RADIO);
            button.setText(action.label);
            // Stores the action on the button so refreshState can read it back.
            button.setData(action);
            button.addSelectionListener(new RunActionListener(this, action));
            actionButtons.add(button);
        }
        refreshConnections();
        setTarget(initial);
    }

    /** Offers the open connections. */
    void refreshConnections() {
        connections.clear();
        connectionCombo.removeAll();
        for (ConnectionInfo info : ConnectionRegistry.getInstance().getConnections()) {
            if (MainWindow.getInstance().getConnectionManager().isOpen(info)) {
                connections.add(info);
                connectionCombo.add(info.getDisplayName());
            }
        }
        refreshState();
    }

    TargetConnection getTargetConnection() {
        return targetConnection;
    }

    void setTarget(Connection connection) {
        targetConnection = connection == null ? null : new TargetConnection(connection);
        // Ignores the key: every capability is supported unless the connection's settings are
        // read-only.
        instanceData = connection == null ? null : key -> !connection.getSettings().isReadOnly();
        refreshState();
        // Rebuilds the database choices for the new target, which is null when the connection is
        // null.
        view.optionsPanel.setConnection(targetConnection);
    }

    void selectAction(ActionItem action) {
        // Upper-casing reverses the key built in the constructor; an unknown key makes valueOf
        // throw IllegalArgumentException.
        mode = InsertionMode.valueOf(action.key.toUpperCase());
        view.setInsertionMode(mode);
    }

    void refreshState() {
        label.setText(model.getText());
        // Gives -1, clearing the selection, when there is no target or its info is not among the
        // open connections.
        connectionCombo.select(targetConnection == null ? -1 : connections.indexOf(targetConnection.getInfo()));
        for (Button button : actionButtons) {
            ActionItem action = (ActionItem) button.getData();
            button.setEnabled(action.isEnabled());
            // Exactly one button matches, the one whose key equals the current mode's lower-cased
            // name.
            button.setSelection(action.key.equals(mode.name().toLowerCase()));
        }
        // the label may take another row: the view gives the panel its new height
        requestLayout();
    }
}
