/*
 * Builds one query tab for a collection on a connection: a header, a query panel with filter, sort
 * and projection fields above a results table in a collapsible folder, and its entry in the tab
 * folder. runQuery records the tab as a CollectionTab in the window's history and sends a
 * DocsQuery to the table view. Dirty tracking compares the three fields, joined by queryText, with
 * savedQuery, which is reset when a query is opened, saved or loaded. Saved queries are JSON files
 * in the data folder's queries folder; saving one makes every open query tab list them again. An
 * optional timer rereads the shown page, and disposing the panel stops it.
 */
package app.eldanex.gui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bson.Document;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.storage.DataObject;
import t3.eldanex.gui.tabs.TabItemProperties;
import t3.resources.Resource;
import t3.utils.FeatureFlag;
import t3.utils.connman.Connection;
import t3.utils.docsview.DocsQuery;
import t3.utils.docsview.DocsTableView;
import t3.utils.docsview.DocsViewOptions;
import t3.utils.gui.TabId;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.loader.DocsLoader;
import t3.utils.query.QueryKind;
import t3.utils.session.results.ResultsOptions;
import t3.utils.swt.DisplayProvider;
import t3.utils.tabs.BaseTabFolder;
import t3.utils.tabs.CollapsibleTabFolder;
import t3.utils.tabs.PinnableTabFolder;
import t3.utils.tabs.editor.EditorKey;

/**
 * A query tab on one collection: the breadcrumb header, the query (filter, sort and projection in
 * MongoDB JSON) and, below, its results in a documents table, in a folder that collapses.
 */
public class ScreenPanel extends Composite {

    /** The auto-refresh choices, in seconds; 0 is off. */
    static final int[] REFRESH_SECONDS = {0, 5, 10, 30, 60};

    final MainWindow appWindow;
    final Connection connection;
    final String databaseName;
    final String collectionName;
    /**
     * Identifies the tab by connection id, database and collection. It is also stored on tabItem
     * under "editorKey".
     */
    final EditorKey editorKey;
    final CTabItem tabItem;
    final QueryHeader header;
    final QueryPanel queryPanel;
    final Text filterText;
    final Text sortText;
    final Text projectionText;
    final Button runButton;
    final Combo refreshCombo;
    final Button saveButton;
    final Button sessionButton;
    /** A Load button for each saved query. */
    final Composite savedQueries;
    final SashForm sash;
    final CollapsibleTabFolder resultsFolder;
    final ResultsTabItem resultsTab;
    final DocsTableView tableView;
    /** The part that had the focus last, which {@link #focus()} gives it back to. */
    TabId activeTab = TabId.QUERY_TAB;
    /** The query as last saved (or opened); the tab is dirty while its query differs. */
    private String savedQuery;
    /**
     * At most one timer exists at a time, because setAutoRefresh cancels the old one before
     * creating another.
     */
    private Timer refreshTimer;

    ScreenPanel(MainWindow appWindow, PinnableTabFolder folder, DocsLoader loader, Connection connection,
            String databaseName, String collectionName) {
        super(folder, SWT.NONE);
        this.appWindow = appWindow;
        this.connection = connection;
        this.databaseName = databaseName;
        this.collectionName = collectionName;
        this.editorKey = new EditorKey(connection.getId(), databaseName, collectionName);
        setLayout(new GridLayout(1, false));

        header = new QueryHeader(this, connection, databaseName, collectionName);
        header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        sash = new SashForm(this, SWT.VERTICAL);
        sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        queryPanel = new QueryPanel(sash);
        // The query panel hands a chosen saved query to loadQuery.
        queryPanel.queryConsumer = this::loadQuery;
        Composite query = queryPanel;
        // Three columns: a label, its field and a button on each row. The filter row has Run, the
        // sort row has Save Query and the projection row has New Session.
        query.setLayout(new GridLayout(3, false));
        filterText = queryField(query, "Filter:");
        runButton = new Button(query, SWT.PUSH);
        runButton.setText("Run");
        runButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        runButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> runQuery()));
        sortText = queryField(query, "Sort:");
        saveButton = new Button(query, SWT.PUSH);
        saveButton.setText("Save Query...");
        saveButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        saveButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> saveQuery()));
        projectionText = queryField(query, "Projection:");
        sessionButton = new Button(query, SWT.PUSH);
        sessionButton.setText("New Session");
        sessionButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        sessionButton.addSelectionListener(new SessionSelectionListener(this));
        new Label(query, SWT.NONE).setText("Auto-refresh:");
        Composite options = new Composite(query, SWT.NONE);
        options.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        GridLayout optionsLayout = new GridLayout(3, false);
        optionsLayout.marginWidth = 0;
        optionsLayout.marginHeight = 0;
        options.setLayout(optionsLayout);
        refreshCombo = new Combo(options, SWT.READ_ONLY);
        // The items follow the order of REFRESH_SECONDS, so the selection index maps straight back
        // to seconds; for example, index 3 gives 30.
        for (int seconds : REFRESH_SECONDS) {
            refreshCombo.add(seconds == 0 ? "Off" : seconds + " s");
        }
        refreshCombo.select(0);
        refreshCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> setAutoRefresh(REFRESH_SECONDS[refreshCombo.getSelectionIndex()])));
        new Label(options, SWT.NONE).setText("   Saved queries:");
        savedQueries = new Composite(options, SWT.NONE);
        savedQueries.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        savedQueries.setLayout(rowLayout());
        listSavedQueries();

        Composite results = new Composite(sash, SWT.NONE);
        results.setLayout(new FillLayout());
        resultsFolder = new CollapsibleTabFolder(results, true);
        // The table layout is kept per collection, for example layouts/<connection
        // id>/shop.orders.xml for collection orders in database shop.
        Path layoutFile = MainWindow.dataFolder().resolve("layouts").resolve(connection.getId().toString())
                .resolve(databaseName + "." + collectionName + ".xml");
        tableView = new DocsTableView(resultsFolder, new DocsViewOptions().setLayoutFile(layoutFile), loader, connection,
                new ResultsOptions(), FeatureFlag.COLLECTION_TAB);
        resultsTab = new ResultsTabItem(this, resultsFolder, SWT.NONE, null,
                new TabItemProperties("Result", IconProvider.getImage(IconId.Collection), "Documents the query found"));
        resultsTab.setControl(tableView);
        resultsFolder.setSelection(resultsTab);
        // Tells the results tab when the table gains focus.
        tableView.getTable().addListener(SWT.FocusIn, e -> resultsTab.activate());
        // Gives the query panel 25% of the height and the results 75%.
        sash.setWeights(25, 75);

        tabItem = folder.newItem(collectionName, this).pinnable(true).image(IconProvider.getImage(IconId.Collection)).build();
        tabItem.setToolTipText(databaseName + "." + collectionName);
        tabItem.setData("editorKey", editorKey);
        // Closing the tab item disposes the panel, which in turn stops auto-refresh through the
        // dispose listener below.
        tabItem.addDisposeListener(e -> dispose());
        tableView.setBusyListener(busy -> {
            // While the table is busy the query panel is marked inactive, and the tab shows an
            // icon until it finishes.
            queryPanel.active = !busy;
            if (busy) {
                folder.showIcon(tabItem);
            } else {
                folder.clearIcon(tabItem);
            }
        });

        // Taken after all three fields exist, so a new tab starts clean with its empty query as
        // the baseline.
        savedQuery = queryText();
        addControlListener(new ResizeListener(this));
        addDisposeListener(e -> setAutoRefresh(0));
    }

    private Text queryField(Composite parent, String label) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.setMessage("{}");
        // Every edit compares the fields with savedQuery again, so undoing an edit by hand clears
        // the dirty mark.
        text.addModifyListener(e -> header.setDirty(isDirty()));
        // Enter in any query field runs the query.
        text.addListener(SWT.DefaultSelection, e -> runQuery());
        text.addListener(SWT.FocusIn, e -> activeTab = TabId.QUERY_TAB);
        return text;
    }

    private String queryText() {
        // Joins the three fields with newlines. For example, filter {a:1} with an empty sort and
        // projection gives "{a:1}\n\n". isDirty compares these whole strings.
        return filterText.getText() + "\n" + sortText.getText() + "\n" + projectionText.getText();
    }

    /** Puts the filter in its field and runs the query. */
    public void applyQuery(String filter) {
        filterText.setText(filter);
        runQuery();
    }

    /** Runs the query as it stands in the fields. */
    public void runQuery() {
        // The history entry is made before the query is sent, from the same field values.
        appWindow.addToHistory(toTask());
        tableView.runQuery(new DocsQuery(databaseName, collectionName, filterText.getText(), sortText.getText(),
                projectionText.getText(), 0, tableView.getPageSize()));
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * Runs the query in the fields again (rerunQuery) or reads the page shown again, keeping its
     * selection; a rereading leaves one already under way to end, a rerun replaces it. May be called
     * from any thread.
     */
    public void refresh(boolean rerunQuery) {
        // Calls from another thread are queued on the display thread and return at once. The
        // reposted call then takes the branch below.
        if (!DisplayProvider.getDisplay().isDisposed() && DisplayProvider.getDisplay().getThread() != Thread.currentThread()) {
            DisplayProvider.asyncExec(() -> refresh(rerunQuery));
            return;
        }
        // Reads as isDisposed() or (not a rerun and the table is busy). A rerun always goes ahead,
        // while a reread gives way to work already under way.
        if (isDisposed() || !rerunQuery && tableView.isBusy()) {
            return;
        }
        if (rerunQuery) {
            runQuery();
        } else {
            tableView.refresh();
        }
    }

    /** Reads the page shown again every so many seconds; 0 stops. */
    void setAutoRefresh(int seconds) {
        // Cancelling first means that changing the interval, or choosing Off (0), never leaves two
        // timers running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (seconds > 0) {
            // A daemon timer thread, named after the collection.
            refreshTimer = new Timer("auto-refresh " + databaseName + "." + collectionName, true);
            // First run and period are both the interval in milliseconds, for example 30 s gives
            // 30000.
            refreshTimer.schedule(new RefreshTimerTask(this), seconds * 1000L, seconds * 1000L);
        }
    }

    /** Whether the query differs from the one last saved. */
    public boolean isDirty() {
        return !queryText().equals(savedQuery);
    }

    /** The tab as a saved task: where it is open and its query. */
    CollectionTab toTask() {
        // Writes the keys that SavedTabs reads back when the tab is restored, keeping them in
        // insertion order.
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("connection", connection.getId().toString());
        properties.put("database", databaseName);
        properties.put("collection", collectionName);
        properties.put("filter", filterText.getText());
        properties.put("sort", sortText.getText());
        properties.put("projection", projectionText.getText());
        return new CollectionTab(properties);
    }

    /** The folder of the saved queries. */
    static Path queriesFolder() {
        return MainWindow.dataFolder().resolve("queries");
    }

    private static RowLayout rowLayout() {
        RowLayout layout = new RowLayout();
        layout.center = true;
        layout.marginTop = 0;
        layout.marginBottom = 0;
        return layout;
    }

    /** Shows each saved query with its Load button. */
    void listSavedQueries() {
        // Old rows are disposed first, so listing again replaces them rather than adding
        // duplicates.
        for (Control row : savedQueries.getChildren()) {
            row.dispose();
        }
        List<Path> files = List.of();
        // A missing folder, or a listing that fails and is logged, leaves no saved queries shown.
        // Files are listed in path order.
        if (Files.isDirectory(queriesFolder())) {
            try (Stream<Path> list = Files.list(queriesFolder())) {
                files = list.filter(f -> f.toString().endsWith(Resource.EXTENSION)).sorted().collect(Collectors.toList());
            } catch (IOException e) {
                Logger.error(e, "Unable to list the saved queries");
            }
        }
        for (Path file : files) {
            Resource resource = new Resource(file);
            Composite row = new Composite(savedQueries, SWT.NONE);
            row.setLayout(rowLayout());
            new Label(row, SWT.NONE).setText(resource.getName());
            Button load = new Button(row, SWT.PUSH);
            load.setText("Load query");
            load.addSelectionListener(new LoadQueryButtonListener(this, resource));
        }
        // Lays the panel out again so that the new rows get their sizes.
        queryPanel.layout(true, true);
    }

    /** Asks for a name and saves the query under it. */
    void saveQuery() {
        DataObject current = header.getDataObject();
        InputDialog dialog = new InputDialog(getShell(), "Save Query", "Name of the query:",
                current == null ? "" : current.getName(), name -> name.isBlank() ? "Enter a name" : null);
        if (dialog.open() == Window.OK) {
            saveQuery(dialog.getValue().trim());
        }
    }

    /** Saves the query in the data folder, where every query tab lists it. */
    void saveQuery(String name) {
        // Replaces every character other than a word character, space, dot or hyphen with an
        // underscore; for example, "a/b:c" becomes "a_b_c". Saving under an existing name replaces
        // that file.
        Path file = queriesFolder().resolve(name.replaceAll("[^\\w .-]", "_") + Resource.EXTENSION);
        // Stores the three field texts as string members of one JSON document, which is the form
        // loadQuery parses.
        String content = new Document("filter", filterText.getText()).append("sort", sortText.getText())
                .append("projection", projectionText.getText()).toJson();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
        } catch (IOException e) {
            MessageDialog.openError(getShell(), "Save Query", "Unable to save the query: " + e.getMessage());
            return;
        }
        // The header keeps the name as typed, not the file name derived from it.
        header.setDataObject(new DataObject(name, file.toString(), QueryKind.getKind(), false, content));
        // The saved query becomes the new baseline, so the tab is no longer dirty.
        savedQuery = queryText();
        // Every query tab in the window lists the saved queries again, including this one.
        for (CTabItem item : appWindow.editorTabs.getItems()) {
            if (item.getControl() instanceof ScreenPanel panel) {
                panel.listSavedQueries();
            }
        }
    }

    /** Puts the saved query into the fields. */
    void loadQuery(DataObject query) {
        // Missing members read as empty strings. Loading fills the fields without running the
        // query.
        Document fields = Document.parse(query.getContent());
        filterText.setText(fields.get("filter", ""));
        sortText.setText(fields.get("sort", ""));
        projectionText.setText(fields.get("projection", ""));
        header.setDataObject(query);
        // The loaded query becomes the baseline, so the tab is not dirty after loading.
        savedQuery = queryText();
    }

    void onResize() {
        layout(true, true);
    }

    /** Brings the tab to front and gives the focus back to the part that had it. */
    public void focus() {
        BaseTabFolder.bringToFront(this);
        // Focus returns to the table if the results part was active last, and otherwise to the
        // filter field.
        if (activeTab == TabId.RESULTS_TAB) {
            tableView.getTable().setFocus();
        } else {
            filterText.setFocus();
        }
    }
}
