/*
 * Collects what a mongodump restore should take, in one of two modes fixed at construction. For an
 * archive it only keeps the path, database and collection typed in, and the caller reads them
 * through the getters after the dialog closes. For a folder it lists each sub-folder holding .bson
 * files as a database node, with its collections as children, in a checkbox tree where nodes can
 * be checked and renamed. On Run or Save task each checked collection becomes a BsonImportUnit.
 * The roots list is both the tree's input and the model that the check handlers update before
 * showChecks copies the states into the widget.
 */
package t3.utils.export.jsonimport;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.CheckState;
import t3.utils.CommandOption;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.export.units.BsonImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.ui.ViewerEditingSupport;

/**
 * Asks what to restore: a mongodump folder, whose databases and collections are shown as a tree to
 * check and rename in place, or a mongodump archive with the database and collection to take from
 * it. Run and Save task close it with their button id.
 */
public class BsonImportDialog extends Dialog {
    /**
     * Client ids start above the standard dialog ids, so Run and Save task never clash with OK or
     * Cancel; buttonPressed passes them to setReturnCode, so open() returns one of them.
     */
    public static final int RUN_ID = IDialogConstants.CLIENT_ID;
    public static final int SAVE_ID = IDialogConstants.CLIENT_ID + 1;

    /**
     * True builds only the archive fields (databaseText, collectionText), false only the folder
     * tree and selector; the widgets of the other mode stay null.
     */
    private final boolean archive;
    private final UUID connectionId;
    /**
     * The database nodes shown in the tree and read back by buttonPressed; readFolder clears and
     * refills it each time it runs.
     */
    final List<ImportRoot> roots = new ArrayList<>();
    Text pathText;
    Text databaseText;
    Text collectionText;
    CheckboxTreeViewer tree;
    CollectionSelector selector;
    /** The units chosen, once closed with Run or Save task. */
    private final List<BsonImportUnit> units = new ArrayList<>();
    /**
     * Seeded by the constructor and setArchive so the fields can be filled as they open, then
     * overwritten from the fields when Run or Save task is pressed.
     */
    private String path;
    private String database;
    private String collection;

    public BsonImportDialog(Shell shell, boolean archive, UUID connectionId, String path) {
        super(shell);
        this.archive = archive;
        this.connectionId = connectionId;
        this.path = path;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(archive ? "Import mongodump archive" : "Import mongodump folder");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Three columns: the path row holds label, wide text and Browse, the archive fields span
        // the last two after their label, and the tree spans all three.
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(3, false));
        new Label(area, SWT.NONE).setText(archive ? "Archive:" : "Folder:");
        pathText = new Text(area, SWT.BORDER);
        pathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        pathText.setText(path == null ? "" : path);
        Button browse = new Button(area, SWT.PUSH);
        browse.setText("Browse...");
        browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> browse()));
        if (archive) {
            databaseText = addField(area, "Database (empty: all):", database);
            collectionText = addField(area, "Collection (empty: all):", collection);
        } else {
            // Added after the initial setText, so the first listing happens at the end of this
            // branch once tree and selector exist; every later edit of the path lists the folder
            // again.
            pathText.addModifyListener(e -> readFolder());
            // Toggling "All collections" calls checkAll with the box's new selection.
            selector = new CollectionSelector(area, this::checkAll);
            tree = new CheckboxTreeViewer(area, SWT.BORDER);
            GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
            treeData.heightHint = 240;
            tree.getTree().setLayoutData(treeData);
            tree.setContentProvider(new ITreeContentProvider() {
                @Override
                public Object[] getElements(Object input) {
                    return roots.toArray();
                }

                @Override
                public Object[] getChildren(Object parent) {
                    return ((ImportNode) parent).getChildren().toArray();
                }

                @Override
                public Object getParent(Object element) {
                    return ((ImportNode) element).getParentDatabase();
                }

                @Override
                public boolean hasChildren(Object element) {
                    return !((ImportNode) element).getChildren().isEmpty();
                }
            });
            ColumnViewerToolTipSupport.enableFor(tree);
            TreeViewerColumn column = new TreeViewerColumn(tree, SWT.NONE);
            column.getColumn().setWidth(360);
            column.setLabelProvider(new ImportLabelProvider());
            // Renaming changes only the name a node is imported under, the database for a root and
            // the collection for a child; its file path stays, and the new name reaches the unit's
            // namespace and --db/--collection options.
            column.setEditingSupport(new ViewerEditingSupport(tree) {
                @Override
                protected Object getValue(Object element) {
                    return ((ImportNode) element).getName();
                }

                @Override
                protected void setValue(Object element, Object value) {
                    ((ImportNode) element).setName((String) value);
                    tree.refresh();
                }
            });
            tree.addCheckStateListener(this::checked);
            tree.setInput(roots);
            readFolder();
        }
        return area;
    }

    private static Text addField(Composite parent, String label, String value) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER);
        text.setText(value == null ? "" : value);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        return text;
    }

    private void browse() {
        // Archive mode picks a single file, folder mode a directory; a cancelled dialog returns
        // null and leaves the path as it was, while a new folder path fires the modify listener
        // and is listed.
        String chosen = archive ? new FileDialog(getShell(), SWT.OPEN).open() : new DirectoryDialog(getShell()).open();
        if (chosen != null) {
            pathText.setText(chosen);
        }
    }

    /** Shows the folder's databases (sub-folders) and their collections (.bson files). */
    void readFolder() {
        roots.clear();
        // listFiles gives null when the path does not exist or is not a folder, and the tree is
        // then left empty.
        File[] databases = new File(pathText.getText()).listFiles(File::isDirectory);
        for (File database : databases == null ? new File[0] : databases) {
            ImportRoot root = new ImportRoot(database.getName(), CheckState.CHECKED, database.toPath());
            for (File file : database.listFiles((d, n) -> n.endsWith(".bson"))) {
                // The collection is named after the file without its trailing .bson, so
                // orders.bson becomes orders; the node adds itself to root on creation.
                new CollectionNode(root, file.getName().replaceFirst("\\.bson$", ""), file.toPath());
            }
            // A sub-folder without .bson files is not shown.
            if (!root.getChildren().isEmpty()) {
                roots.add(root);
            }
        }
        tree.refresh();
        tree.expandAll();
        // New nodes start CHECKED, so the current "All collections" state is applied to them; with
        // the box cleared, a freshly read folder starts with nothing checked.
        checkAll(selector.selectButton.getSelection());
    }

    private void checked(CheckStateChangedEvent event) {
        ImportNode node = (ImportNode) event.getElement();
        // A change on a database spreads to its collections; a change on a collection leaves its
        // siblings alone and asks its database to refresh its own state before the tree is
        // redrawn.
        check(node, event.getChecked());
        if (node.getParentDatabase() != null) {
            node.getParentDatabase().refreshCheckState();
        }
        showChecks();
    }

    private void checkAll(boolean checked) {
        roots.forEach(root -> check(root, checked));
        showChecks();
    }

    /**
     * Sets the node, then gives each child the same state; a collection has no children, so only
     * its own state changes.
     */
    private static void check(ImportNode node, boolean checked) {
        node.setCheckState(checked ? CheckState.CHECKED : CheckState.UNCHECKED);
        for (Object child : node.getChildren()) {
            ((ImportNode) child).setCheckState(node.getCheckState());
        }
    }

    private void showChecks() {
        for (ImportRoot root : roots) {
            // A database is drawn checked unless UNCHECKED, and a MIDDLE one is also grayed; a
            // collection is drawn checked only when CHECKED.
            tree.setChecked(root, root.getCheckState() != CheckState.UNCHECKED);
            tree.setGrayed(root, root.getCheckState() == CheckState.MIDDLE);
            for (ImportNode child : root.getChildren()) {
                tree.setChecked(child, child.getCheckState() == CheckState.CHECKED);
            }
        }
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, RUN_ID, "Run", true);
        // Save task is offered only when the TASKS feature is on; Run and Cancel always appear.
        if (FeatureChecker.hasFeature(FeatureFlag.TASKS)) {
            createButton(parent, SAVE_ID, "Save task", false);
        }
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == RUN_ID || buttonId == SAVE_ID) {
            // The field values are captured before close() disposes the widgets, so the getters
            // still work afterwards; in folder mode database and collection become null.
            path = pathText.getText();
            database = archive ? databaseText.getText() : null;
            collection = archive ? collectionText.getText() : null;
            if (!archive) {
                // Only fully checked collections become units, one each, under the current and
                // possibly renamed database and collection names; in archive mode units stays
                // empty and the caller uses path, database and collection.
                for (ImportRoot root : roots) {
                    for (ImportNode node : root.getChildren()) {
                        if (node.getCheckState() == CheckState.CHECKED) {
                            units.add(folderUnit(root.getName(), node.getName(), node.getPath()));
                        }
                    }
                }
            }
            setReturnCode(buttonId);
            close();
        } else {
            super.buttonPressed(buttonId);
        }
    }

    private BsonImportUnit folderUnit(String database, String collection, Path file) {
        BsonImportUnit unit = new BsonImportUnit();
        // The namespace takes the dialog's connection and a null insertion mode; the same names go
        // to the --db and --collection options, and the unit's file is the collection's .bson
        // file.
        unit.setNamespace(new NamespaceRef(connectionId, database, collection, null));
        unit.getOptions().add(new CommandOption("--db", database));
        unit.getOptions().add(new CommandOption("--collection", collection));
        unit.setFile(file.toString());
        return unit;
    }

    /** Fills the archive's path, database and collection fields as they open (a saved task reopened). */
    public void setArchive(String path, String database, String collection) {
        this.path = path;
        this.database = database;
        this.collection = collection;
    }

    public List<BsonImportUnit> getUnits() {
        return units;
    }

    public String getPath() {
        return path;
    }

    /** The archive's database to restore, empty for all. */
    public String getDatabase() {
        return database;
    }

    public String getCollection() {
        return collection;
    }
}
