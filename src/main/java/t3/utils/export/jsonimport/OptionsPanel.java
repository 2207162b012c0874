/*
 * Shows a label and a read-only combo that list the database names of the target connection.
 * Picking one passes its name to the view as the database for every row. setConnection rebuilds
 * the list from the connection each time it is called, and an empty list follows a null
 * connection.
 */
package t3.utils.export.jsonimport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.export.NamedOption;
import t3.utils.export.target.TargetConnection;

/**
 * The import's options: the target connection's database every row goes into.
 */
class OptionsPanel extends Composite {
    /**
     * Its elements are NamedOption objects, one per database name.
     */
    final ComboViewer databases;

    OptionsPanel(JsonImportView view) {
        super(view, SWT.NONE);
        setLayout(new RowLayout());
        setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(this, SWT.NONE).setText("Database of every row:");
        databases = new ComboViewer(this, SWT.READ_ONLY);
        databases.setContentProvider(ArrayContentProvider.getInstance());
        databases.setLabelProvider(new NamedLabelProvider(this));
        databases.addSelectionChangedListener(e -> {
            Object option = ((IStructuredSelection) e.getSelection()).getFirstElement();
            // An empty selection, for example after the input is replaced, yields null and is
            // ignored, so the view keeps its database.
            if (option != null) {
                view.setDatabase(((NamedOption) option).name);
            }
        });
    }

    /** Offers the databases of the target connection. */
    void setConnection(TargetConnection connection) {
        // Stays empty for a null connection, which empties the combo.
        List<NamedOption> options = new ArrayList<>();
        if (connection != null) {
            for (String name : connection.getConnection().getDatabaseNames()) {
                options.add(new NamedOption(name));
            }
        }
        databases.setInput(options);
        // Lays the children out again, because the new names can change the combo's width.
        layout();
    }
}
