/*
 * Runs MongoDB mapReduce on one collection from a closable tab in the main window's editor folder.
 * Its inner folder holds the map(), reduce() and scope stage tabs, each restored from the settings
 * or opened fresh, plus a results tab for each run. Each run first calls collectParams, which
 * gathers parameters from the stage tabs with useScope set, or shows their errors and stops. The
 * job then runs off the UI thread and opens a MapReduceResultsTab on the display thread. settings
 * is rebuilt by createConfig on commit, and disposing the editor removes the registered
 * TaskInstances whose context includes an owner context of this editor.
 */
package t3.eldanex.gui.mapreduce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.mongodb.client.MapReduceIterable;
import com.mongodb.client.MongoCollection;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.gui.FocusTarget;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.loader.DocsLoader;
import t3.utils.session.SessionManager;
import t3.utils.swt.DisplayProvider;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * The map-reduce editor of a collection, a tab of the main window: the map(), reduce() and global
 * scope tabs, a results tab for each sample or execution, and a tool bar to execute, sample the
 * selected stage, retain result tabs, pick the sample limit and move between tabs. It is saved with
 * the open tabs as a MapReduceTabSettings.
 */
public class MapReduceEditor extends Composite implements TaskInstance {
    /**
     * Settings key read by getSampleLimit, which falls back to 100 when the value is missing or
     * not an Integer.
     */
    public static final String SAMPLE_LIMIT = "sampleLimit";
    /** Emits, for each input document, the documents map() emits for it. */
    private static final String PER_DOCUMENT_MAP = "function() { var emits = []; (function(emit) { (%s).call(this); })"
            + ".call(this, function(k, v) { emits.push({ key: k, value: v }); }); emit(this._id, { emits: emits }); }";
    /**
     * Pairs with PER_DOCUMENT_MAP, whose keys are document _ids, and stands in for reduce() when
     * no reduce parameter is collected. mapReduce skips reduce for a key with a single value, so a
     * document with _id 7 that emits twice yields key 7 with {emits: [two {key, value} entries]}.
     */
    private static final String FIRST_REDUCE = "function(key, values) { return values[0]; }";
    /** Emits map()'s values in arrays, which the reduce below joins: the input reduce() gets per key. */
    private static final String COLLECTING_MAP = "function() { (function(emit) { (%s).call(this); })"
            + ".call(this, function(k, v) { emit(k, { values: [v] }); }); }";
    /**
     * Concatenates the values arrays, and its output has the same shape as its input, so
     * re-reducing is harmless. For example, emits (a,1), (a,2), (b,3) give a: {values:[1,2]} and
     * b: {values:[3]}.
     */
    private static final String COLLECTING_REDUCE = "function(key, values) { var all = [];"
            + " values.forEach(function(v) { all = all.concat(v.values); }); return { values: all }; }";

    final DocsLoader loader;
    final Connection connection;
    final String databaseName;
    final String collectionName;
    public final CTabItem tabItem;
    public final CTabFolder tabFolder;
    final MapReduceValidator validator = new MapReduceValidator();
    final ToolItem retainTabsButton;
    final ToolItem sampleInputButton;
    final ToolItem sampleOutputButton;
    final Label messageLabel;
    FocusTarget focus = FocusTarget.TOP_LEVEL_TAB;
    /** Set while a stage tab the user selects samples its input: its results tab then stays behind. */
    boolean sampleBehind;
    boolean retainTabs = SessionManager.getInstance().isRetainTabs();
    private MapReduceTabSettings settings;
    /**
     * The newest results tab; run disposes it before opening the next one unless retainTabs is
     * set.
     */
    private MapReduceResultsTab lastResults;

    /** Opens the editor on the collection with the template functions. */
    public MapReduceEditor(CTabFolder folder, DocsLoader loader, Connection connection, String databaseName, String collectionName) {
        this(folder, loader, connection, databaseName, collectionName, new MapReduceTabSettings());
    }

    /** Restores a saved editor where the context says; it fails when its connection can't be opened. */
    MapReduceEditor(MapReduceTabSettings settings, TaskLoadContext ctx) {
        // open(settings, ctx) runs before the super constructor, so an unopenable connection
        // throws before any widget exists.
        this((CTabFolder) ctx.get("editorTabs"), (DocsLoader) ctx.get("docsLoader"), open(settings, ctx),
                (String) settings.getProperties().get("database"), (String) settings.getProperties().get("collection"), settings);
    }

    private MapReduceEditor(CTabFolder folder, DocsLoader loader, Connection connection, String databaseName, String collectionName,
            MapReduceTabSettings settings) {
        super(folder, SWT.NONE);
        this.loader = loader;
        this.connection = connection;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
        this.settings = settings;
        setLayout(new GridLayout(1, false));

        ToolBar toolBar = new ToolBar(this, SWT.FLAT);
        toolBar.addFocusListener(new TopLevelFocusListener(this));
        toolItem(toolBar, SWT.PUSH, "Execute").addSelectionListener(new ExecuteSelectionListener(this));
        sampleInputButton = toolItem(toolBar, SWT.PUSH, "Sample input");
        // The cast relies on refresh(), which enables these buttons only while a SampleableTab is
        // selected.
        sampleInputButton.addListener(SWT.Selection, e -> ((SampleableTab) selectedControl()).sampleInput());
        sampleOutputButton = toolItem(toolBar, SWT.PUSH, "Sample output");
        sampleOutputButton.addListener(SWT.Selection, e -> ((SampleableTab) selectedControl()).sampleOutput());
        retainTabsButton = toolItem(toolBar, SWT.PUSH, "Retain tabs");
        retainTabsButton.setImage(IconProvider.getImage(retainTabs ? IconId.RetainTabsToggled : IconId.RetainTabs));
        retainTabsButton.addSelectionListener(new RetainTabsToggleListener(this));
        ToolItem tabs = toolItem(toolBar, SWT.DROP_DOWN, "Tabs");
        Menu tabsMenu = new Menu(toolBar.getShell(), SWT.POP_UP);
        // Rebuilt on every show, so the menu lists the tabs open at that moment.
        tabsMenu.addListener(SWT.Show, e -> fillTabsMenu(tabsMenu));
        tabs.addSelectionListener(new DropdownToolItemListener(this, tabs, toolBar, tabsMenu));
        ToolItem options = toolItem(toolBar, SWT.DROP_DOWN, "Sample limit");
        options.addSelectionListener(new MenuToolItemListener(this, toolBar, options));

        tabFolder = new CTabFolder(this, SWT.BORDER);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tabFolder.addSelectionListener(new TabSelectionListener(this));
        // Runs alongside TabSelectionListener and tells each stage tab whether it is the selected
        // one.
        tabFolder.addListener(SWT.Selection, e -> selected());
        tabFolder.addFocusListener(new StagesRefreshFocusListener(this));
        messageLabel = new Label(this, SWT.WRAP);
        messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new MapReduceButtonBar(this);

        // The sampler's constructor registers it under an owner context of this editor.
        new MapInputSampler(this);
        Map<String, Object> saved = settings.getProperties();
        TaskLoadContext owner = new TaskLoadContext("owner", this);
        // Each stage is restored from its saved map under its subordinate key, or opened with
        // defaults; they are created in the order map(), reduce(), scope.
        if (saved.get(MapFunctionTab.getSubordinateStateKey()) instanceof Map map) {
            new MapFunctionState(map).createInstance(owner);
        } else {
            MapFunctionTab.open(this);
        }
        if (saved.get(ReduceFunctionTab.getSubordinateStateKey()) instanceof Map reduce) {
            new ReduceFunctionState(reduce).createInstance(owner);
        } else {
            ReduceFunctionTab.open(this);
        }
        if (saved.get(ScopeTab.getSubordinateStateKey()) instanceof Map scope) {
            new ScopeTabSettings(scope).createInstance(owner);
        } else {
            ScopeTab.open(this);
        }
        tabFolder.setSelection(0);

        tabItem = new CTabItem(folder, SWT.CLOSE);
        tabItem.setText("Map-Reduce " + collectionName);
        tabItem.setToolTipText(databaseName + "." + collectionName);
        tabItem.setControl(this);
        // Closing the outer tab disposes the editor, and that disposal then drops the
        // TaskInstances registered under this editor's owner context.
        tabItem.addDisposeListener(e -> dispose());
        addDisposeListener(e -> TaskInstance.REGISTERED.values().removeIf(c -> c.includes(owner)));
        // Sets the sample buttons for the first tab, which was selected just above.
        refresh();
    }

    private static Connection open(MapReduceTabSettings settings, TaskLoadContext ctx) {
        // An unknown id gives a null info, and both that case and a failed openConnection end in
        // the IllegalStateException below.
        ConnectionInfo info = ConnectionRegistry.getInstance().findById(UUID.fromString((String) settings.getProperties().get("connection")));
        Connection connection = info == null ? null
                : ((MainWindow) ctx.get("appWindow")).getConnectionManager().openConnection(info, false, ConnectionOrigin.RESTORED_TAB);
        if (connection == null) {
            throw new IllegalStateException("the connection of the map-reduce editor could not be opened");
        }
        return connection;
    }

    private static ToolItem toolItem(ToolBar toolBar, int style, String text) {
        ToolItem item = new ToolItem(toolBar, style);
        item.setText(text);
        return item;
    }

    private void fillTabsMenu(Menu menu) {
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
        for (CTabItem tab : tabFolder.getItems()) {
            MenuItem item = new MenuItem(menu, SWT.RADIO);
            item.setText(tab.getText());
            // The radio mark shows which tab is selected now.
            item.setSelection(tab == tabFolder.getSelection());
            item.addListener(SWT.Selection, e -> select(tab));
        }
    }

    /** Shows the tab as if the user had selected it. */
    public void select(CTabItem tab) {
        tabFolder.setSelection(tab);
        selected();
    }

    private void selected() {
        for (StageTab tab : stageTabs()) {
            tab.onSelectionChanged(tab.tabItem == tabFolder.getSelection());
        }
        refresh();
    }

    /** The stage tabs, in their order. */
    List<StageTab> stageTabs() {
        List<StageTab> tabs = new ArrayList<>();
        for (CTabItem item : tabFolder.getItems()) {
            // Results tabs hold a SashForm as their control, so only the stage tabs pass this
            // test.
            if (item.getControl() instanceof StageTab tab) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /** The part of the editor of the given type, or null. */
    TaskInstance find(Class<?> type) {
        return TaskInstance.find(type, new TaskLoadContext("owner", this));
    }

    public MapReduceTabSettings getSettings() {
        return settings;
    }

    public int getSampleLimit() {
        return settings.getProperties().get(SAMPLE_LIMIT) instanceof Integer limit ? limit : 100;
    }

    /** The editor's saved form: its collection, sample limit and the state of each stage tab. */
    public MapReduceTabSettings createConfig() {
        // Starts from the current properties, so keys such as the sample limit carry over; the
        // collection and the stage states are then written over them.
        MapReduceTabSettings config = new MapReduceTabSettings(settings.getProperties());
        config.getProperties().put("connection", connection.getId().toString());
        config.getProperties().put("database", databaseName);
        config.getProperties().put("collection", collectionName);
        for (StageTab tab : stageTabs()) {
            // The key follows the tab's type; any stage tab that is neither map() nor reduce() is
            // stored under the scope key.
            config.getProperties().put(tab instanceof MapFunctionTab ? MapFunctionTab.getSubordinateStateKey()
                    : tab instanceof ReduceFunctionTab ? ReduceFunctionTab.getSubordinateStateKey() : ScopeTab.getSubordinateStateKey(),
                    tab.createConfig().getProperties());
        }
        return config;
    }

    /** Takes the tabs' state as the editor's settings; with validate, only when the stages are valid. */
    public void commit(boolean validate) {
        // When validation fails, collectParams has already shown the errors and settings stay as
        // they were.
        if (validate && collectParams() == null) {
            return;
        }
        settings = createConfig();
        messageLabel.setText(validate ? "Applied" : "");
    }

    public void stateChanged() {
        // Commits without validating, so settings follow every change, even an invalid one, and
        // the message is cleared.
        commit(false);
    }

    private Control selectedControl() {
        return tabFolder.getSelection() == null ? null : tabFolder.getSelection().getControl();
    }

    /** Enables the sample buttons for the selected tab. */
    public void refresh() {
        // instanceof is false for null, so with no selected tab both buttons are disabled.
        boolean sampleable = selectedControl() instanceof SampleableTab;
        sampleInputButton.setEnabled(sampleable);
        sampleOutputButton.setEnabled(sampleable);
        if (sampleable) {
            SampleableTab tab = (SampleableTab) selectedControl();
            sampleInputButton.setToolTipText(tab.getInputHelp());
            sampleOutputButton.setToolTipText(tab.getOutputHelp());
        }
    }

    public void close(Shell shell) {
        // The shell argument is unused; disposing the tab also disposes the editor through its
        // dispose listener.
        tabItem.dispose();
    }

    /** The parameters of the used stages, or null after showing what is wrong with them. */
    private Map<String, Object> collectParams() {
        Map<String, Object> params = new HashMap<>();
        List<String> errors = new ArrayList<>();
        for (StageTab tab : stageTabs()) {
            // Only tabs with useScope set contribute, and errors from all of them are gathered
            // first, so every problem is shown at once.
            if (tab.useScope) {
                errors.addAll(tab.collectParams(params));
            }
        }
        if (!errors.isEmpty()) {
            messageLabel.setText(String.join("\n", errors));
            // The relayout lets the wrapping label grow to fit the joined error lines.
            layout(true);
            return null;
        }
        return params;
    }

    MongoCollection<Document> collection() {
        return connection.getDatabase(databaseName).getCollection(collectionName);
    }

    /** Runs the whole map-reduce job on the collection. */
    public void execute() {
        // A limit of 0 means no limit in mapReduce, so every document of the collection is
        // processed.
        runJob("Results", 0);
    }

    /** Runs map() on the first documents: with mapStage what it emits per document, else per key. */
    void runSample(String title, boolean mapStage) {
        Map<String, Object> params = collectParams();
        if (params != null) {
            // The user's map() is inserted at %s in a wrapper. With mapStage, PER_DOCUMENT_MAP and
            // FIRST_REDUCE show what each sampled document emits; otherwise COLLECTING_MAP and
            // COLLECTING_REDUCE show, per key, the values that reduce() would receive.
            String map = String.format(mapStage ? PER_DOCUMENT_MAP : COLLECTING_MAP, params.get("map"));
            run(title, map, mapStage ? FIRST_REDUCE : COLLECTING_REDUCE, params, getSampleLimit());
        }
    }

    /** Runs the job on the first documents. */
    void runPreview(String title, boolean mapStage) {
        // Same job as execute(), limited to the first getSampleLimit() input documents.
        runJob(title, getSampleLimit());
    }

    /** Runs the job on as many documents as the limit, all for 0. */
    private void runJob(String title, int limit) {
        Map<String, Object> params = collectParams();
        if (params != null) {
            // Without a reduce parameter, FIRST_REDUCE keeps the first value of each key.
            run(title, (String) params.get("map"), params.containsKey("reduce") ? (String) params.get("reduce") : FIRST_REDUCE,
                    params, limit);
        }
    }

    private void run(String title, String map, String reduce, Map<String, Object> params, int limit) {
        run(title, () -> {
            // The limit caps how many input documents mapReduce reads, not the number of results.
            MapReduceIterable<Document> job = collection().mapReduce(map, reduce).limit(limit);
            if (params.containsKey("scope")) {
                // The scope text is parsed as JSON and passed to mapReduce as the functions'
                // global variables.
                job = job.scope(Document.parse((String) params.get("scope")));
            }
            return job.into(new ArrayList<>());
        });
    }

    /** Runs the read off the UI thread; its documents open a results tab. */
    void run(String title, Supplier<List<Document>> read) {
        messageLabel.setText("Running " + title + "...");
        // Read when the run starts, so a later change to sampleBehind does not move this run's
        // results tab.
        boolean toFront = !sampleBehind;
        // whenComplete runs on a worker thread, so the widget work is posted to the display
        // thread.
        CompletableFuture.supplyAsync(read).whenComplete((documents, error) -> DisplayProvider.asyncExec(() -> {
            // The editor may have been closed while the job ran.
            if (isDisposed()) {
                return;
            }
            if (error != null) {
                // CompletableFuture wraps failures in a CompletionException, so the cause's
                // message is shown when there is one.
                messageLabel.setText(title + " failed: " + (error.getCause() != null ? error.getCause() : error).getMessage());
                return;
            }
            if (!retainTabs && lastResults != null) {
                // Disposing the old results tab also disposes its sash through the tab's dispose
                // listener.
                lastResults.tabItem.dispose();
            }
            lastResults = new MapReduceResultsTab(this, title, documents, toFront);
            messageLabel.setText(title + ": " + documents.size() + " documents");
        }));
    }
}
