package app.eldanex.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import com.mongodb.MongoException;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Aggregates;

import app.tasks.DcsTask;
import app.tasks.TaskListView;
import app.tasks.TaskScheduler;
import t3.eldanex.gui.chatGPT.PromptMessage;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.CollectionKey;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingJob;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingTab;
import t3.eldanex.gui.layout.WindowLayoutManager;
import t3.eldanex.gui.mapping.SqlJobEditor;
import t3.eldanex.gui.mapreduce.MapReduceEditor;
import t3.eldanex.gui.model.ScriptJob;
import t3.eldanex.gui.panes.AddRepositoryDialog;
import t3.eldanex.gui.panes.AiHelperPane;
import t3.eldanex.gui.panes.OperationsPane;
import t3.eldanex.gui.panes.PaneOwner;
import t3.eldanex.gui.panes.SettingsPane;
import t3.eldanex.gui.panes.Workspace;
import t3.eldanex.gui.reschema.CollectionEntry;
import t3.eldanex.gui.reschema.ReschemaEntry;
import t3.eldanex.gui.reschema.ReschemaJob;
import t3.eldanex.gui.reschema.ReschemaTab;
import t3.eldanex.gui.sql.SqlEditor;
import t3.mcp.server.McpToolServer;
import t3.tasks.ui.JobType;
import t3.tasks.ui.NewTaskDialog;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.ThrowableMessages;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionManager;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.ImportJob;
import t3.utils.export.ExportJob;
import t3.utils.export.units.ExportUnit;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.loader.DocsLoader;
import t3.utils.operations.Jobs;
import t3.utils.operations.OperationModel;
import t3.utils.operations.view.OperationTreeView;
import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;
import t3.utils.swt.DisplayProvider;
import t3.utils.tabs.PinnableTabFolder;
import t3.utils.tabs.editor.EditorKey;
import t3.utils.tree.TreeItemNode;

/**
 * The main window: one per program, reached through {@link #getInstance()}. It holds the main
 * toolbar ({@link MainToolbarController}), the menu bar ({@link MainMenuController}) and the work area
 * below them.
 */
public class MainWindow implements PaneOwner {

    /** The system property that moves the data folder (default: ~/.eldanex). */
    public static final String HOME_PROPERTY = "eldanex.home";

    /**
     * This is set by the constructor. A second MainWindow would replace it.
     */
    private static MainWindow instance;

    final Shell shell;
    final MainToolbarController toolbarController;
    final MainMenuController mainController;
    final Composite mainContainer;
    /** The sidebar with its side panes, around the work area. */
    final Workspace workspace;
    /** The object tree, left in the work area. */
    final ObjectTreePanel objectTree;
    /** The saved tasks, below the object tree. */
    final TaskListView taskListView;
    /** The editors' place, right in the work area. */
    final Composite editorArea;
    final Label statusLine;
    /** The editors' tabs (query tabs...), in the editor area. */
    final PinnableTabFolder editorTabs;
    /** Runs the query tabs' queries. */
    final DocsLoader docsLoader = new DocsLoader();
    /** The queries run so far, oldest first: the History view's content. */
    final List<CollectionTab> history = new ArrayList<>();
    HistoryView historyView;
    FindReplaceDialog findReplaceDialog;
    Window settingsWindow;
    /** The drop place for files to import, under the work area. */
    final DropPanel dropPanel;
    QuickActionsWindow quickActions;
    WhatsNewPage whatsNew;
    private boolean closing;
    private final ConnectionManager connectionManager = new ConnectionManager();
    /** The listeners that take text for the AI helper's prompt. */
    private final List<Consumer<PromptMessage>> promptListeners = new ArrayList<>();
    /** The AI helper's side pane, made when it is first shown. */
    AiHelperPane aiHelperPane;

    public MainWindow(Display display) {
        // Set first, so code reached from the rest of this constructor can already find the window
        // through getInstance().
        instance = this;
        shell = new Shell(display);
        shell.setText("Eldanex");
        shell.setLayout(new GridLayout(1, false));
        // The toolbar is built before the menu bar. Its constructor leaves out the buttons that
        // need mainController, and addEditorItems adds them below.
        toolbarController = new MainToolbarController(this, shell);
        mainController = new MainMenuController(this, shell);
        mainContainer = new Composite(shell, SWT.NONE);
        mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        workspace = new Workspace(this, mainContainer);
        SashForm sash = new SashForm(workspace.workArea(), SWT.HORIZONTAL);
        SashForm left = new SashForm(sash, SWT.VERTICAL);
        objectTree = new ObjectTreePanel(this, left);
        taskListView = new TaskListView(left);
        // The object tree gets two thirds of the left column's height and the task list one third.
        left.setWeights(2, 1);
        editorArea = new Composite(sash, SWT.NONE);
        // The left column gets a quarter of the width and the editor area three quarters.
        sash.setWeights(1, 3);
        editorArea.setLayout(new FillLayout());
        editorTabs = new PinnableTabFolder(editorArea);
        // Needs mainController and editorTabs, and both are set by now.
        toolbarController.addEditorItems();
        // The shell's children stack in creation order: toolbar, work area, drop panel, status
        // line. Only the work area grows vertically.
        dropPanel = new DropPanel(shell, this::importFiles);
        dropPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        statusLine = new Label(shell, SWT.NONE);
        statusLine.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        workspace.addPane(parent -> new OperationsPane(parent, SWT.NONE, this),
                IconProvider.getImage(IconId.ShowStatusLog));
        AppContext.appWindow = this;
        TaskScheduler.getInstance().start(display);
        shell.addShellListener(new ShellCloseListener(this));
        // The layout is restored once every child exists. The resize listener is added afterwards,
        // so the restore itself does not reach it.
        WindowLayoutManager.getInstance().restore(shell);
        shell.addControlListener(new WindowLayoutListener(this));
    }

    /**
     * Null until the first MainWindow is constructed.
     */
    public static MainWindow getInstance() {
        return instance;
    }

    /**
     * Returns the same window as getInstance().
     */
    public static MainWindow current() {
        return instance;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /** The editors' tabs. */
    public PinnableTabFolder getEditorTabs() {
        return editorTabs;
    }

    /** The selected items of the object tree. */
    public TreeItemSelection getCurrentSelection() {
        return objectTree.getSelection();
    }

    /** Opens a query tab for each collection selected in the object tree. */
    public void openQueryTab() {
        forSelectedCollections("a query tab", this::openQueryTab);
    }

    /** Opens the tab for each collection selected in the object tree, or asks for a selection. */
    private void forSelectedCollections(String tab, Consumer<TreeItemNode> open) {
        // The status reads, for example, "Select a collection to open a query tab on".
        TreeItemSelection selection = getCurrentSelection();
        if (selection.collections.isEmpty()) {
            setStatus("Select a collection to open " + tab + " on");
            return;
        }
        for (Object node : selection.collections) {
            open.accept((TreeItemNode) node);
        }
    }

    /** Opens a query tab on the collection, in front, and runs its query. */
    ScreenPanel openQueryTab(TreeItemNode node) {
        ScreenPanel panel = new ScreenPanel(this, editorTabs, docsLoader, node.getConnection(), node.getDatabaseName(),
                node.getCollectionName());
        // The tab is brought to front before its query runs.
        editorTabs.setSelection(panel.tabItem);
        panel.runQuery();
        panel.focus();
        return panel;
    }

    /** Opens the map-reduce editor for each collection selected in the object tree, a licensed feature. */
    public void openMapReduceTab() {
        // Without the licence flag, nothing opens and only the status changes.
        if (!FeatureChecker.hasFeature(FeatureFlag.MAP_REDUCE)) {
            setStatus("The map-reduce editor is not included in your licence");
            return;
        }
        forSelectedCollections("the map-reduce editor", this::openMapReduceTab);
    }

    /** Opens the map-reduce editor on the collection, in front. */
    MapReduceEditor openMapReduceTab(TreeItemNode node) {
        MapReduceEditor editor = new MapReduceEditor(editorTabs, docsLoader, node.getConnection(), node.getDatabaseName(),
                node.getCollectionName());
        editorTabs.setSelection(editor.tabItem);
        return editor;
    }

    /** Opens an SQL tab for each collection selected in the object tree. */
    public void openSqlTab() {
        forSelectedCollections("an SQL tab", this::openSqlTab);
    }

    /** Opens an SQL tab on the collection, in front. */
    SqlEditor openSqlTab(TreeItemNode node) {
        SqlEditor editor = new SqlEditor(editorTabs, docsLoader, node.getConnection(),
                node.getDatabaseName(), node.getCollectionName());
        editorTabs.setSelection(editor.getTabItem());
        editor.focus();
        return editor;
    }

    /** The query tab in front, or null. */
    ScreenPanel activeQueryTab() {
        CTabItem item = editorTabs.getSelection();
        // Null when no tab is selected or when the tab in front holds another kind of editor.
        return item != null && item.getControl() instanceof ScreenPanel panel ? panel : null;
    }

    /** Opens the find/replace dialog on the query tab in front, or brings it to front. */
    public void openFindReplace() {
        if (activeQueryTab() == null) {
            setStatus("Open a query tab to find and replace in");
            return;
        }
        // A dialog whose shell is gone is replaced by a new one. An open dialog is only
        // reactivated.
        if (findReplaceDialog == null || findReplaceDialog.getShell() == null) {
            findReplaceDialog = new FindReplaceDialog(this);
            findReplaceDialog.open();
        }
        findReplaceDialog.getShell().setActive();
    }

    /** Brings the History view to front, opening it first if it is not open. */
    public void showHistoryView() {
        if (historyView == null || historyView.isDisposed()) {
            historyView = new HistoryView(this, editorTabs);
        }
        editorTabs.setSelection(historyView.tabItem);
    }

    /** Keeps the query run, with its time, in the history. */
    void addToHistory(CollectionTab query) {
        // The time is kept as text with the fraction of a second dropped, for example "14:05:09".
        // LocalTime.toString leaves out zero seconds, so 14:05:00 is kept as "14:05".
        query.getProperties().put("time", LocalTime.now().withNano(0).toString());
        history.add(query);
        if (historyView != null && !historyView.isDisposed()) {
            historyView.refresh();
        }
    }

    /** Runs the background jobs. */
    public Jobs jobs() {
        return Jobs.getInstance();
    }

    /** The collection the key names, on its open connection. */
    public MongoCollection<Document> collection(CollectionKey key) {
        // Throws when the key's connection is not open.
        Connection connection = connectionManager.getConnection(key.connectionId());
        if (connection == null) {
            throw new IllegalStateException("The connection of " + key + " is not open");
        }
        return connection.getDatabase(key.database()).getCollection(key.collection());
    }

    /** Masks the job's documents into the target as an operation of the Operations pane. */
    public void run(DataMaskingJob job, CollectionKey target, boolean inBackground) {
        // job.run resolves keys through collection(), which throws IllegalStateException for a
        // connection that is not open.
        jobs().start("Data masking into " + target, null, op -> job.run(this::collection, target, op::log));
    }

    /** Copies the job's documents into its targets as an operation of the Operations pane. */
    public void run(ReschemaJob job, boolean inBackground) {
        jobs().start("Reschema " + job.getDescription(), null, op -> job.run(this::collection, op::log));
    }

    /** Shows the background operations in a tab of the work area, in front. */
    public void openOperationsTab() {
        // Cancelling an operation in the view cancels its job.
        OperationModel model = new OperationModel(op -> jobs().cancel(op.job()));
        OperationTreeView view = new OperationTreeView(editorTabs, model);
        model.attachView(view);
        CTabItem item = editorTabs.newItem("Operations", view).image(IconProvider.getImage(IconId.ShowStatusLog)).build();
        // The view is disposed together with its tab.
        item.addDisposeListener(e -> view.dispose());
        editorTabs.setSelection(item);
    }

    public Workspace workspace() {
        return workspace;
    }

    public void addPromptListener(Consumer<PromptMessage> listener) {
        promptListeners.add(listener);
    }

    public void removePromptListener(Consumer<PromptMessage> listener) {
        promptListeners.remove(listener);
    }

    /** Shows the AI helper's side pane, or hides it when it is shown. */
    public void toggleAiHelper() {
        if (aiHelperPane == null) {
            // The pane is made on the first toggle only; later toggles show or hide the same pane.
            aiHelperPane = workspace.addPane(parent -> new AiHelperPane(parent, SWT.NONE, this),
                    IconProvider.getImage(IconId.Labels));
        }
        workspace.toggle(aiHelperPane);
    }

    /** True while the AI helper's side pane is shown: it may be hidden. */
    public boolean isAllowed() {
        // Returns true only when the pane exists and is visible.
        return aiHelperPane != null && aiHelperPane.isVisible();
    }

    /** The window's view of its open connections: the window itself. */
    public MainWindow getView() {
        return this;
    }

    public MainToolbarController getController() {
        return toolbarController;
    }

    /** Shows the settings window, opening it first if it is not open. */
    public void showSettings() {
        if (settingsWindow == null || settingsWindow.getShell() == null) {
            settingsWindow = SettingsPane.open(this, shell);
        }
        settingsWindow.getShell().setActive();
    }

    /** Asks for a local Git repository's name and folder, and keeps them in the data folder. */
    public void addRepository() {
        // The store maps repository names (its keys) to folders (its values). Both sets are passed
        // to the dialog.
        PropertyStore repositories = PropertyStores.instance().store("repositories");
        Set<String> names = repositories.keys();
        Set<String> paths = names.stream().map(repositories::getString).collect(Collectors.toSet());
        AddRepositoryDialog dialog = new AddRepositoryDialog(shell, names, paths);
        if (dialog.open() == Window.OK) {
            repositories.putString(dialog.getRepoName(), dialog.getRepoPath());
            setStatus("Repository " + dialog.getRepoName() + " added");
        }
    }

    /** Starts a new session: the open tabs are closed, so the session starts empty. */
    public void newSession() {
        // getItems() returns an array, so disposing tabs while looping over it skips none.
        for (CTabItem item : editorTabs.getItems()) {
            item.dispose();
        }
        setStatus("New session started");
    }

    /** Runs the saved comparison in the background; run now, it shows its result in its editor. */
    public void runComparison(DcsTask task, boolean runNow) {
        // Only when run now does the run get a CompareEditor to show its result; otherwise it gets
        // null.
        CompareEditor.start(this, task.getConfig(), runNow ? new CompareEditor(this, task, null) : null);
    }

    /**
     * Runs the export job in the background as an operation of the Operations pane, each enabled
     * unit through its saved connection, opened first where it is not. When run now (not on a
     * schedule) a failure is also shown in a dialog.
     */
    public void runExport(ExportJob job, boolean runNow) {
        // LinkedHashMap keeps the units in the job's order. Disabled units, and units whose saved
        // connection is not found, are left out.
        Map<ExportUnit, Connection> units = new LinkedHashMap<>();
        for (ExportUnit unit : job.getUnits()) {
            ConnectionInfo info = ConnectionRegistry.getInstance().findById(unit.getConnectionId());
            if (!unit.isDisabled() && info != null) {
                // The connection may be null; that is checked when the job runs, and the job fails
                // there.
                units.put(unit, connectionManager.openConnection(info, runNow, ConnectionOrigin.TASK));
            }
        }
        // The operation's folder is the first unit's target folder, or null when no unit is left.
        Path folder = units.isEmpty() ? null : units.keySet().iterator().next().getTargetFile().getParent();
        jobs().start("Export " + units.size() + " collection(s)", folder, op -> {
            try {
                for (Map.Entry<ExportUnit, Connection> unit : units.entrySet()) {
                    // Cancellation is checked between units only, so a unit in progress finishes.
                    if (op.isCancelled()) {
                        return;
                    }
                    // A failure stops the remaining units. Units already exported stay written.
                    if (unit.getValue() == null) {
                        throw new IllegalStateException("No connection for " + unit.getKey().getDescription());
                    }
                    long count = unit.getKey().export(unit.getValue().getDatabase(unit.getKey().getDatabase()), job.getSettings());
                    op.log("Exported " + count + " documents: " + unit.getKey().getDescription());
                }
            } catch (IOException | RuntimeException e) {
                if (runNow) {
                    // The dialog is posted to the UI thread, because this code runs in the
                    // background job.
                    DisplayProvider.asyncExec(() -> MessageDialog.openError(shell, "Export", "Export failed:\n" + ThrowableMessages.messageOf(e)));
                }
                // The error is rethrown so the operation ends as failed. An IOException is wrapped
                // as unchecked, and runtime exceptions pass unchanged.
                throw e instanceof IOException io ? new UncheckedIOException(io) : (RuntimeException) e;
            }
        });
    }

    public TaskListView getTaskListView() {
        return taskListView;
    }

    /** Asks for the kind of a new task and starts it. */
    public void newTask() {
        NewTaskDialog dialog = new NewTaskDialog(shell);
        // Cancelling the dialog, or choosing no type, starts nothing.
        if (dialog.open() == Window.OK && dialog.getSelectedType() != null) {
            startJob(dialog.getSelectedType());
        }
    }

    /** Opens the editor of a new task of the kind; each kind's editor adds its case. */
    public void startJob(JobType type) {
        switch (type) {
        case JSON_IMPORT:
        case CSV_IMPORT:
            ImportActions.openImportTab(this, type, null);
            break;
        case BSON_FOLDER_IMPORT:
        case BSON_ARCHIVE_IMPORT:
            ImportActions.restore(this, type, null);
            break;
        case DCS:
            // Here the key may be null when nothing is selected.
            new CompareEditor(this, null, selectedEditorKey());
            break;
        case DATA_MASKING:
        case RESCHEMA:
            EditorKey key = selectedEditorKey();
            // Data masking and reschema tasks need a selected collection or view.
            if (key == null) {
                setStatus("Select a collection for the " + type.getDescription() + " task");
                return;
            }
            CollectionKey source = new CollectionKey(key.getDatabase(), key.getCollection(), key.getConnectionId());
            if (type == JobType.DATA_MASKING) {
                // The target is in the same database and connection, with "_masked" added to the
                // name: orders becomes orders_masked.
                DataMaskingTab.open(new DataMaskingJob(source, new CollectionKey(source.database(),
                        source.collection() + "_masked", source.connectionId())), null);
            } else {
                ReschemaJob job = new ReschemaJob();
                job.getEntries().add(new ReschemaEntry(new CollectionEntry(source, List.of())));
                ReschemaTab.open(job, null);
            }
            break;
        case EXPORT:
            ExportDialog.open(this);
            break;
        case INTELLISHELL_SCRIPT:
            new ScriptJobDialog(this, new ScriptJob(UUID.randomUUID()), null);
            break;
        case SQL_IMPORT:
        case MIGRATION_FROM_SQL:
        case MIGRATION_TO_SQL:
            SqlJobEditor.open(type, null);
            break;
        // Types without a case here only report on the status line.
        default:
            setStatus(type.getDescription() + " tasks are not available");
        }
    }

    /** Runs the import in the background; runNow: the user started it, so its failures are shown. */
    public void submit(ImportJob job, boolean runNow) {
        ImportActions.run(this, job, runNow);
    }

    /** The work area under the toolbar. */
    Composite getMainControl() {
        return mainContainer;
    }

    /** The open editor of the type for the key, or null. */
    public <T> T getEditor(EditorKey key, Class<T> type) {
        for (CTabItem item : editorTabs.getItems()) {
            // A tab matches by its "editorKey" data and by its control's type. A null key never
            // matches.
            if (key != null && type.isInstance(item.getControl()) && key.equals(item.getData("editorKey"))) {
                return type.cast(item.getControl());
            }
        }
        return null;
    }

    /** The key of the item first selected in the object tree (a collection, view...), or null. */
    EditorKey selectedEditorKey() {
        TreeItemSelection selection = getCurrentSelection();
        // Collections are searched first, then views, then system collections. The return inside
        // the loop takes only the first node found.
        for (List<?> nodes : List.of(selection.collections, selection.views, selection.systemCollections)) {
            for (Object node : nodes) {
                TreeItemNode item = (TreeItemNode) node;
                return new EditorKey(item.getConnection().getId(), item.getDatabaseName(), item.getCollectionName());
            }
        }
        return null;
    }

    /** Copies each writable collection selected in the object tree into a new collection named after it and the time. */
    public void takeSnapshot() {
        TreeItemSelection selection = getCurrentSelection();
        if (selection.collections.isEmpty()) {
            setStatus("Select a collection to take a snapshot of");
            return;
        }
        // One timestamp is shared by every collection in this run. The name looks like
        // orders_snapshot_yyyyMMdd_HHmmss.
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
        List<String> done = new ArrayList<>();
        for (Object item : selection.collections) {
            TreeItemNode node = (TreeItemNode) item;
            // a snapshot writes a collection: not through a read-only connection nor into the server's own databases
            String refused = node.getConnection().getSettings().isReadOnly() ? "its connection is read-only"
                    : CollectionMenus.SYSTEM_DATABASES.contains(node.getDatabaseName()) ? node.getDatabaseName() + " is a system database" : null;
            if (refused != null) {
                done.add("No snapshot of " + node.getCollectionName() + " taken: " + refused);
                continue;
            }
            // $out replaces an existing collection of that name, so a second snapshot within the
            // same second overwrites the first.
            String name = node.getCollectionName() + "_snapshot_" + time;
            try {
                // $out writes every document into the new collection. toCollection() is what runs
                // the pipeline; the aggregate call alone executes nothing.
                node.getConnection().getDatabase(node.getDatabaseName()).getCollection(node.getCollectionName())
                        .aggregate(List.of(Aggregates.out(name))).toCollection();
                done.add("Snapshot of " + node.getCollectionName() + " taken as " + name);
            } catch (MongoException e) {
                done.add("Unable to take a snapshot of " + node.getCollectionName() + ": " + ThrowableMessages.messageOf(e));
            }
        }
        // the tree shows the new collections; its selection's status gives way to the snapshots'
        objectTree.refreshSelection();
        // Each collection's outcome is joined with "; " into one status line.
        setStatus(String.join("; ", done));
    }

    /** The toolbar's window action: the quick actions window. */
    void performWindowAction() {
        showActions();
    }

    /** Shows every quick action, in their window, opening it first if it is not open. */
    void showActions() {
        // A disposed window is replaced by a new one; an open one is reused.
        if (quickActions == null || quickActions.shell.isDisposed()) {
            quickActions = new QuickActionsWindow(this);
            quickActions.shell.open();
        }
        // The filter is cleared on every showing, so every action is listed.
        quickActions.filter.setText("");
        quickActions.shell.setActive();
    }

    /** Runs the quick action chosen, once its window is closed. */
    void open(QuickActionsWindow.Action action) {
        if (action != null) {
            // The quick actions window is disposed before the action runs.
            quickActions.shell.dispose();
            action.job().run();
        }
    }

    /** Brings the item's query tab to front, opening it first if it is not open. */
    void openItem(TreeItemNode item) {
        ScreenPanel panel = getEditor(new EditorKey(item.getConnection().getId(), item.getDatabaseName(),
                item.getCollectionName()), ScreenPanel.class);
        if (panel != null) {
            editorTabs.setSelection(panel.tabItem);
            panel.focus();
        } else {
            openQueryTab(item);
        }
    }

    /** Imports the files dropped on the drop panel: the JSON import tab opens with them. */
    public void importFiles(List<String> files) {
        // The files are added to the import tab that was just opened.
        ImportActions.openImportTab(this, JobType.JSON_IMPORT, null).addFiles(files);
    }

    /** Shows the What's New page, opening it first if it is not open. */
    public void showWhatsNew() {
        try {
            // The page is rebuilt only when it was never made or its tab has been closed.
            if (whatsNew == null || whatsNew.tabItem.isDisposed()) {
                whatsNew = new WhatsNewPage(this);
            }
            editorTabs.setSelection(whatsNew.tabItem);
        } catch (IOException | SWTError e) {
            Logger.error(e, "Unable to show the What's New page");
            setStatus("Unable to show the What's New page: " + ThrowableMessages.messageOf(e));
        }
    }

    public void setStatus(String text) {
        statusLine.setText(text);
    }

    public static Shell getShell() {
        return instance == null ? null : instance.shell;
    }

    /** The folder that keeps the program's files. */
    public static Path dataFolder() {
        String home = System.getProperty(HOME_PROPERTY);
        // Without the property, the folder is .eldanex under the user's home folder.
        return home != null ? Paths.get(home) : Paths.get(System.getProperty("user.home"), ".eldanex");
    }

    /** Asks the user whether the program may close. */
    boolean confirmClose() {
        return MessageDialog.openQuestion(shell, "Exit", "Do you really want to exit?");
    }

    public boolean isClosing() {
        return closing;
    }

    /** Ends the program's work once the window closes. */
    void shutdown() {
        // closing is set first, so code running during shutdown can tell through isClosing().
        closing = true;
        Logger.info("Shutting down");
        // Tabs are saved while the connections are still open; closeAll comes last.
        SavedTabs.saveTabs(this);
        McpToolServer.stop();
        connectionManager.closeAll();
    }

    public void open() {
        shell.open();
    }

    /** Runs the event loop until the main window is closed. */
    public void run() {
        Display display = shell.getDisplay();
        // This loop runs until the shell is disposed, sleeping whenever no event is waiting.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    public static void main(String[] args) {
        Display display = new Display();
        MainWindow window = new MainWindow(display);
        window.open();
        // Saved tabs are restored only after the window is open.
        SavedTabs.restoreTabs(window);
        McpToolServer.start();
        window.run();
        display.dispose();
        // System.exit ends the JVM even if other threads, such as the task scheduler's, are still
        // running.
        System.exit(0);
    }
}
