package app.eldanex.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.docsview.DocumentPermissions;
import t3.utils.gui.TextMenuItem;
import t3.utils.tree.TreeItemNode;
import t3.utils.usecases.UseCase;
import t3.utils.usecases.UseCaseArea;

/**
 * The main window's Collection menu: the selected collection's name, its document dialogs, the
 * tabs to open on it, its snapshot and the licensed Query Profiler.
 */
class CollectionMenus extends MenuItemFactory {

    /** The server's own databases, where the document dialogs stay disabled. */
    static final List<String> SYSTEM_DATABASES = List.of("admin", "local", "config");

    final MainWindow appWindow;
    final TextMenuItem nameItem;
    final TextMenuItem insertDocumentItem;
    final TextMenuItem updateDialogItem;
    final TextMenuItem removeDialogItem;
    final TextMenuItem snapshotItem;

    CollectionMenus(MainWindow appWindow, Menu menu) {
        this.appWindow = appWindow;
        createHeaderItem(menu, "Collection", UseCase.MAIN_MENU_COLLECTION, UseCaseArea.MAIN_MENU);
        nameItem = createLabelItem(menu, "");
        new MenuItem(menu, SWT.SEPARATOR);
        insertDocumentItem = createDisabledActionItem(menu, "&Insert Document...", () -> openDialog(DocumentsDialog.Kind.INSERT));
        updateDialogItem = createDisabledActionItem(menu, "&Update Documents...", () -> openDialog(DocumentsDialog.Kind.UPDATE));
        removeDialogItem = createDisabledActionItem(menu, "&Remove Documents...", () -> openDialog(DocumentsDialog.Kind.REMOVE));
        Menu open = createSubMenu(menu, "&Open");
        new MenuEntry("&Query Tab", true, 0, appWindow::openQueryTab).contribute(open);
        new MenuEntry("&SQL Tab", true, 0, appWindow::openSqlTab).contribute(open);
        snapshotItem = createDisabledActionItem(menu, "Take S&napshot", appWindow::takeSnapshot);
        // the profiler comes with its licence, which none grants here
        createQueryProfilerItem(menu, () -> appWindow.setStatus("The Query Profiler is not part of this program"));
        // Run once at construction so the name item and the enabled states are set before any
        // selection arrives.
        update(new TreeItemSelection());
    }

    TextMenuItem getInsertDocumentItem() {
        return insertDocumentItem;
    }

    TextMenuItem getUpdateDialogItem() {
        return updateDialogItem;
    }

    TextMenuItem getRemoveDialogItem() {
        return removeDialogItem;
    }

    /** The collection selected in the object tree, or null. */
    TreeItemNode selectedCollection(TreeItemSelection selection) {
        // Only the first collection of a multiple selection is used.
        return selection.hasCollections() ? (TreeItemNode) selection.collections.get(0) : null;
    }

    /** Names the selected collection and enables what may be done with its documents. */
    void update(TreeItemSelection selection) {
        TreeItemNode node = selectedCollection(selection);
        nameItem.setText(node == null ? "No collection selected" : node.getDatabaseName() + "." + node.getCollectionName());
        // A connection set to read-only allows no writes, and both document permissions follow
        // this one flag.
        boolean writable = node != null && !node.getConnection().getSettings().isReadOnly();
        // Document dialogs are also withheld for the server's own databases in SYSTEM_DATABASES.
        updateCollectionMenus(this, new DocumentPermissions(writable, writable),
                node != null && !SYSTEM_DATABASES.contains(node.getDatabaseName()));
        // a snapshot writes a collection: offered where Insert is
        snapshotItem.setEnabled(insertDocumentItem.getEnabled());
    }

    void openDialog(DocumentsDialog.Kind kind) {
        // The selection is read again when the item is clicked, not taken from the last update,
        // and nothing opens if no collection is selected by then.
        TreeItemNode node = selectedCollection(appWindow.getCurrentSelection());
        if (node != null) {
            new DocumentsDialog(appWindow, node, kind).open();
        }
    }
}
