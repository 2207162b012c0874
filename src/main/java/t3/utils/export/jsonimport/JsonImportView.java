/*
 * Builds one import tab that pairs each chosen file with a target database and collection, then
 * turns those rows into an ImportJob to run or save. The constructor reads its context, wires the
 * panels and rebuilds the rows from a saved task's job when there is one. The mappings list is the
 * table's input and is changed in place by addFiles, setDatabase and setInsertionMode, each
 * followed by a refresh and the dirty mark. buildJob combines the rows with the target panel's
 * connection and, for CSV, the preview panel's config.
 */
package t3.utils.export.jsonimport;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

import app.eldanex.gui.ImportActions;
import app.eldanex.gui.MainWindow;
import app.tasks.BaseTask;
import app.tasks.CsvImportTask;
import app.tasks.JsonImportTask;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.TextUtils;
import t3.utils.export.ContainerRef;
import t3.utils.export.ImportJob;
import t3.utils.export.InsertionMode;
import t3.utils.export.units.CsvImportUnit;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;
import t3.utils.tree.TreeItemNode;

/**
 * The import tab for JSON files (or one CSV file): the files, each mapped to a target collection,
 * a preview, Run and Save task. The context gives "parent" (the tab folder), "format" ("csv" or
 * JSON), "node" (the tree's selected collection) and "task" (the saved task shown), each or null.
 */
public class JsonImportView extends Composite implements TaskInstance {
    final boolean csv;
    final CTabItem tabItem;
    final SourcePanel sourcePanel;
    final TargetPanel targetPanel;
    final OptionsPanel optionsPanel;
    final MappingTable mappingTable;
    final ImportPreviewPanel previewPanel;
    final List<CollectionMapping> mappings = new ArrayList<>();
    /** The saved task the tab shows, replaced when saved again; null for a new import. */
    BaseTask savedTask;

    public JsonImportView(JsonImportTab tab, TaskLoadContext ctx) {
        super((Composite) ctx.get("parent"), SWT.NONE);
        csv = "csv".equals(ctx.get("format"));
        savedTask = (BaseTask) ctx.get("task");
        // Only the two saved import task types carry a job to restore; any other task or none
        // gives null and an empty tab.
        ImportJob job = savedTask instanceof JsonImportTask json ? json.getImportJob()
                : savedTask instanceof CsvImportTask csvTask ? csvTask.getImportJob() : null;
        TreeItemNode node = (TreeItemNode) ctx.get("node");
        // The tab goes into the CTabFolder given as "parent"; its close style lets the tab be
        // closed.
        tabItem = new CTabItem((CTabFolder) getParent(), SWT.CLOSE);
        tabItem.setText(getTitle());
        tabItem.setControl(this);
        setLayout(new GridLayout(1, false));
        Composite buttons = new Composite(this, SWT.NONE);
        buttons.setLayout(new RowLayout());
        addButton(buttons, csv ? "Choose file..." : "Add files...").addSelectionListener(new OpenListener(this));
        addButton(buttons, "Refresh").addSelectionListener(new RefreshListener(this));
        addButton(buttons, "Run").addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> run()));
        if (FeatureChecker.hasFeature(FeatureFlag.TASKS)) {
            addButton(buttons, "Save task").addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> saveTask()));
        }
        sourcePanel = new SourcePanel(this, node);
        // The first unit's namespace decides the target connection of a reopened task; without a
        // task the selected tree node's connection is used, and with neither the target starts
        // empty.
        NamespaceRef saved = job == null || job.getImportUnits().isEmpty() ? null : job.getImportUnits().get(0).getNamespace();
        optionsPanel = new OptionsPanel(this);
        mappingTable = new MappingTable(this, this::markDirty);
        mappingTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        mappingTable.viewer.setInput(mappings);
        targetPanel = new TargetPanel(this, saved != null ? saved.connect() : node == null ? null : node.getConnection());
        // The target panel is created after the table but placed above the options panel in the
        // layout.
        targetPanel.moveAbove(optionsPanel);
        // JSON has no config; a reopened CSV task works on copy() of its first unit, and a new one
        // starts from default CSV options.
        previewPanel = new ImportPreviewPanel(this, !csv ? null
                : job != null ? (CsvImportUnit) job.getImportUnits().get(0).copy() : new CsvImportUnit());
        mappingTable.viewer.addSelectionChangedListener(e -> {
            Object mapping = ((IStructuredSelection) e.getSelection()).getFirstElement();
            // Selecting a row previews its file; clearing the selection passes null, which empties
            // the preview.
            previewPanel.show(mapping == null ? null : ((CollectionMapping) mapping).getSource().toString());
        });
        if (job != null) {
            for (ImportUnit unit : job.getImportUnits()) {
                NamespaceRef ns = unit.getNamespace();
                // Each saved unit becomes a row again with its file, database, collection,
                // connection id and insertion mode.
                mappings.add(new CollectionMapping(new ContainerRef("file", unit.getFile()), ns.getDatabase(),
                        ns.getCollection(), ns.getConnectionId(), ns.getMode()));
            }
            mappingTable.viewer.refresh();
        }
    }

    private static Button addButton(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        return button;
    }

    String getTitle() {
        return csv ? "CSV Import" : "JSON Import";
    }

    /** Asks for the files to import. */
    void open() {
        // CSV allows one file, JSON several; each name is joined to the dialog's folder because
        // getFileNames gives bare names.
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | (csv ? SWT.SINGLE : SWT.MULTI));
        dialog.setFilterExtensions(new String[] { csv ? "*.csv" : "*.json", "*" });
        if (dialog.open() != null) {
            List<String> files = new ArrayList<>();
            for (String name : dialog.getFileNames()) {
                files.add(Paths.get(dialog.getFilterPath(), name).toString());
            }
            addFiles(files);
        }
    }

    /**
     * Adds a row for each file: into the collection the tab was opened for, else into a collection
     * named after the file. A CSV import has one file, which replaces the one before.
     */
    public void addFiles(List<String> files) {
        if (csv) {
            mappings.clear();
        }
        // Rows go to the database of the tab's node, else to test.
        String database = sourcePanel.databaseName != null ? sourcePanel.databaseName : "test";
        for (String file : files) {
            // The tab's collection is used for every file; without one, each file's collection
            // comes from TextUtils.toDisplayName of its file name.
            String collection = sourcePanel.collectionName != null ? sourcePanel.collectionName
                    : TextUtils.toDisplayName(Paths.get(file).getFileName().toString());
            // New rows take the target panel's current connection id, null without a connection,
            // and its insertion mode.
            mappings.add(new CollectionMapping(new ContainerRef("file", file), database, collection,
                    targetPanel.targetConnection == null ? null : targetPanel.targetConnection.getInfo().getId(),
                    targetPanel.mode));
        }
        mappingTable.viewer.refresh();
        markDirty();
    }

    void refresh() {
        targetPanel.refreshConnections();
        mappingTable.viewer.refresh();
        // Reloads without resetting names, so the CSV renames survive.
        previewPanel.reload(false);
    }

    void setDatabase(String database) {
        mappings.forEach(m -> m.setDatabase(database));
        mappingTable.viewer.refresh();
        markDirty();
    }

    void setInsertionMode(InsertionMode mode) {
        mappings.forEach(m -> m.setInsertionMode(mode));
        mappingTable.viewer.refresh();
        markDirty();
    }

    void markDirty() {
        // The star marks unsaved changes; a successful saveTask sets the plain title back.
        tabItem.setText("*" + getTitle());
    }

    /** The import the tab shows: one unit per row, into the target connection. */
    public ImportJob buildJob() {
        List<ImportUnit> units = new ArrayList<>();
        for (CollectionMapping mapping : mappings) {
            // For CSV each row gets its own copy() of the preview config, carrying trim, mode and
            // renames; a JSON row uses a new ImportUnit.
            ImportUnit unit = csv ? previewPanel.config.copy() : new ImportUnit();
            unit.setFile(mapping.getSource().toString());
            // Every unit takes the target panel's current connection, not the id kept in its row;
            // no connection gives a null id.
            unit.setNamespace(new NamespaceRef(targetPanel.targetConnection == null ? null
                    : targetPanel.targetConnection.getInfo().getId(), mapping.getDatabase(), mapping.getCollection(),
                    mapping.getInsertionMode()));
            units.add(unit);
        }
        return new ImportJob(units);
    }

    void run() {
        MainWindow.getInstance().submit(buildJob(), true);
    }

    void saveTask() {
        // ImportActions.saveTask gets the task saved before along with the new one; a null result
        // leaves the tab as it was, still marked dirty.
        BaseTask saved = ImportActions.saveTask(getShell(), savedTask,
                csv ? new CsvImportTask(getTitle(), buildJob()) : new JsonImportTask(getTitle(), buildJob()));
        if (saved != null) {
            savedTask = saved;
            tabItem.setText(getTitle());
        }
    }
}
