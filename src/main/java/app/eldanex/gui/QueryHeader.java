/*
 * Builds a query tab's header on NodeHeaderComposite. The constructor sets a 17-column grid,
 * builds the collection-kind rows, and then attaches an untitled query data object that is
 * read-only when the connection's settings are. Each factory wraps one label in a fill-layout
 * composite and keeps that label in a field. refreshContent later rewrites those labels with
 * host:port, database and collection names.
 */
package app.eldanex.gui;

import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.eldanex.gui.storage.DataObject;
import t3.utils.connman.Connection;
import t3.utils.query.QueryKind;

/**
 * The breadcrumb over a query tab: connection name, server, database and collection, then the
 * query's title with its lock, and "*" while the query is unsaved.
 */
class QueryHeader extends NodeHeaderComposite {

    /** Enough cells for every row of the breadcrumb. */
    static final int COLUMNS = 17;

    private Label serverLabel;
    private Label databaseLabel;
    private Label collectionLabel;

    QueryHeader(Composite parent, Connection connection, String databaseName, String collectionName) {
        super(parent, SWT.NONE, connection, databaseName, collectionName, Optional.empty());
        GridLayout layout = new GridLayout(COLUMNS, false);
        layout.marginHeight = 2;
        setLayout(layout);
        build(ItemKind.COLLECTION);
        // The data object is set only after build, so the breadcrumb cells already exist when it
        // is applied.
        setDataObject(new DataObject("Untitled", null, QueryKind.getKind(), connection.getSettings().isReadOnly()));
    }

    private Label segment(Composite composite) {
        composite.setLayout(new FillLayout());
        return new Label(composite, SWT.NONE);
    }

    @Override
    protected Composite createServerComposite() {
        Composite composite = new Composite(this, SWT.NONE);
        serverLabel = segment(composite);
        return composite;
    }

    @Override
    protected Composite createDatabaseComposite() {
        Composite composite = new Composite(this, SWT.NONE);
        databaseLabel = segment(composite);
        return composite;
    }

    @Override
    protected Composite createCollectionComposite(ItemKind kind) {
        Composite composite = new Composite(this, SWT.NONE);
        collectionLabel = segment(composite);
        // refreshContent runs as soon as the collection label exists; any label not yet created is
        // null and skipped.
        refreshContent();
        return composite;
    }

    /** Not called: a query tab's header has no view row. */
    @Override
    protected Composite createViewComposite() {
        return new Composite(this, SWT.NONE);
    }

    @Override
    public void refreshContent() {
        Connection connection = getConnection();
        // Each label is checked for null and disposal, because refreshContent can run before all
        // labels exist or once they are gone.
        if (serverLabel != null && !serverLabel.isDisposed()) {
            // E.g. host db1 and port 27017 give "db1:27017"; a null connection leaves the segment
            // empty.
            serverLabel.setText(connection == null ? ""
                    : connection.getSettings().getHost() + ":" + connection.getSettings().getPort());
        }
        if (databaseLabel != null && !databaseLabel.isDisposed()) {
            databaseLabel.setText(getDatabaseName() == null ? "" : getDatabaseName());
        }
        if (collectionLabel != null && !collectionLabel.isDisposed()) {
            collectionLabel.setText(getCollectionName() == null ? "" : getCollectionName());
        }
        // Laying out with both flags set resizes every nested cell to the new label widths.
        layout(true, true);
    }

    @Override
    public void setConnection(Connection connection) {
        // The connection is stored first because the icon, name and labels that follow read it
        // back through getConnection.
        assignConnection(connection);
        updateServerIcon();
        refreshName();
        refreshContent();
    }
}
