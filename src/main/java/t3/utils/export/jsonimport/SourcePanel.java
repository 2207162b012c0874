package t3.utils.export.jsonimport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.connman.ConnectionInfo;
import t3.utils.export.target.TargetConnection;
import t3.utils.tree.TreeItemNode;

/**
 * Shows the collection the import was opened for (the object tree's selection), if any; its
 * database and collection are the first target of the files added.
 */
class SourcePanel extends Composite {
    TargetConnection sourceConnection;
    String databaseName;
    String collectionName;
    String connectionId;

    SourcePanel(Composite parent, TreeItemNode node) {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Without a node all fields stay null. addFiles then falls back to "test" and to a
        // collection named after the file.
        if (node != null) {
            sourceConnection = new TargetConnection(node.getConnection());
            connectionId = node.getConnection().getId().toString();
            databaseName = node.getDatabaseName();
            collectionName = node.getCollectionName();
        }
        new Label(this, SWT.NONE).setText("Opened for: " + new SourceFormModel(this).getText());
    }

    /**
     * Requires a node at construction; otherwise sourceConnection is null.
     */
    ConnectionInfo getSourceItem() {
        return sourceConnection.getInfo();
    }
}
