package app.eldanex.gui;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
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

import t3.eldanex.gui.chatGPT.PromptMessage;
import t3.eldanex.gui.layout.WindowLayoutManager;
import t3.eldanex.gui.panes.AiHelperPane;
import t3.eldanex.gui.panes.AddRepositoryDialog;
import t3.eldanex.gui.panes.PaneOwner;
import t3.eldanex.gui.panes.SettingsPane;
import t3.eldanex.gui.panes.Workspace;
import t3.eldanex.gui.sql.SqlEditor;
import t3.utils.connman.ConnectionManager;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.loader.DocsLoader;
import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;
import t3.utils.tabs.PinnableTabFolder;
import t3.utils.tabs.editor.EditorKey;
import t3.utils.tree.TreeItemNode;

/**
 * The main window: one per program, reached through {@link #getInstance()}. It holds the main
 * toolbar ({@link MainToolbarController}), the menu bar ({@link MainController}) and the work area
 * below them.
 */
public class JobExecutor implements PaneOwner {

    /** The system property that moves the data folder (default: ~/.eldanex). */
    public static final String HOME_PROPERTY = "eldanex.home";

    private static JobExecutor instance;

    final Shell shell;
    final MainToolbarController toolbarController;
    final MainController mainController;
    final Composite mainContainer;
    /** The sidebar with its side panes, around the work area. */
    final Workspace workspace;
    /** The object tree, left in the work area. */
    final ObjectTreePanel objectTree;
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
    private boolean closing;
    private final ConnectionManager connectionManager = new ConnectionManager();
    /** The listeners that take text for the AI helper's prompt. */
    private final List<Consumer<PromptMessage>> promptListeners = new ArrayList<>();
    /** The AI helper's side pane, made when it is first shown. */
    AiHelperPane aiHelperPane;

    public JobExecutor(Display display) {
        instance = this;
        shell = new Shell(display);
        shell.setText("Eldanex");
        shell.setLayout(new GridLayout(1, false));
        toolbarController = new MainToolbarController(this, shell);
        mainController = new MainController(this, shell);
        mainContainer = new Composite(shell, SWT.NONE);
        mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        workspace = new Workspace(this, mainContainer);
        SashForm sash = new SashForm(workspace.workArea(), SWT.HORIZONTAL);
        objectTree = new ObjectTreePanel(this, sash);
        editorArea = new Composite(sash, SWT.NONE);
        sash.setWeights(1, 3);
        editorArea.setLayout(new FillLayout());
        editorTabs = new PinnableTabFolder(editorArea);
        toolbarController.addEditorItems();
        statusLine = new Label(shell, SWT.NONE);
        statusLine.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        AppContext.appWindow = this;
        shell.addShellListener(new ShellCloseListener(this));
        WindowLayoutManager.getInstance().restore(shell);
        shell.addControlListener(new WindowLayoutListener(this));
    }

    public static JobExecutor getInstance() {
        return instance;
    }

    public static JobExecutor current() {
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
        editorTabs.setSelection(panel.tabItem);
        panel.runQuery();
        panel.focus();
        return panel;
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
        return item != null && item.getControl() instanceof ScreenPanel panel ? panel : null;
    }

    /** Opens the find/replace dialog on the query tab in front, or brings it to front. */
    public void openFindReplace() {
        if (activeQueryTab() == null) {
            setStatus("Open a query tab to find and replace in");
            return;
        }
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
        query.getProperties().put("time", LocalTime.now().withNano(0).toString());
        history.add(query);
        if (historyView != null && !historyView.isDisposed()) {
            historyView.refresh();
        }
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

    /** Puts the text into the AI helper's prompt. */
    public void promptAiHelper(String text) {
        new ArrayList<>(promptListeners).forEach(listener -> listener.accept(new PromptMessage(text)));
    }

    /** Shows the AI helper's side pane, or hides it when it is shown. */
    public void toggleAiHelper() {
        if (aiHelperPane == null) {
            aiHelperPane = workspace.addPane(parent -> new AiHelperPane(parent, SWT.NONE, this),
                    IconProvider.getImage(IconId.Labels));
        }
        workspace.toggle(aiHelperPane);
    }

    /** True while the AI helper's side pane is shown: it may be hidden. */
    public boolean isAllowed() {
        return aiHelperPane != null && aiHelperPane.isVisible();
    }

    /** The window's view of its open connections: the window itself. */
    public JobExecutor getView() {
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
        for (CTabItem item : editorTabs.getItems()) {
            item.dispose();
        }
        setStatus("New session started");
    }

    /** The work area under the toolbar. */
    Composite getMainControl() {
        return mainContainer;
    }

    /** The open editor of the type for the key, or null. */
    public <T> T getEditor(EditorKey key, Class<T> type) {
        for (CTabItem item : editorTabs.getItems()) {
            if (key != null && type.isInstance(item.getControl()) && key.equals(item.getData("editorKey"))) {
                return type.cast(item.getControl());
            }
        }
        return null;
    }

    /** The key of the item first selected in the object tree (a collection, view...), or null. */
    EditorKey selectedEditorKey() {
        TreeItemSelection selection = getCurrentSelection();
        for (List<?> nodes : List.of(selection.collections, selection.views, selection.systemCollections)) {
            for (Object node : nodes) {
                TreeItemNode item = (TreeItemNode) node;
                return new EditorKey(item.getConnection().getId(), item.getDatabaseName(), item.getCollectionName());
            }
        }
        return null;
    }

    void setStatus(String text) {
        statusLine.setText(text);
    }

    public static Shell getShell() {
        return instance == null ? null : instance.shell;
    }

    /** The folder that keeps the program's files. */
    public static Path dataFolder() {
        String home = System.getProperty(HOME_PROPERTY);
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
        closing = true;
        Logger.info("Shutting down");
        LayoutManager.saveTabs(this);
        connectionManager.closeAll();
    }

    public void open() {
        shell.open();
    }

    /** Runs the event loop until the main window is closed. */
    public void run() {
        Display display = shell.getDisplay();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    public static void main(String[] args) {
        Display display = new Display();
        JobExecutor window = new JobExecutor(display);
        window.open();
        LayoutManager.restoreTabs(window);
        window.run();
        display.dispose();
    }
}
