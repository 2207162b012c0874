/*
 * Builds a Data Compare & Sync tab whose widgets hold one comparison: each side's connection,
 * database, collection, filter and projection, plus how documents are matched and which fields are
 * compared. config() reads the widgets into a ComparisonConfig, and load() writes a saved task
 * back into them. run() checks the required choices before handing the config to start(), which
 * opens both connections and runs the comparison as a job. The job's result or failure returns to
 * the editor through asyncExec, where show() fills the table with one row per compared pair.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.tasks.BaseTask;
import app.tasks.DcsTask;
import compare.config.CollectionConfig;
import compare.config.CompareMode;
import compare.config.ComparedPair;
import compare.config.ComparisonConfig;
import compare.config.FieldEntry;
import compare.config.FieldList;
import compare.config.FieldOccurrence;
import t3.compare.ComparisonRun;
import t3.compare.result.item.ComparisonItem;
import t3.tasks.ui.JobType;
import t3.tasks.ui.TaskContext;
import t3.tasks.ui.TaskToolBar;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.document.DiffStatus;
import t3.utils.document.Documents;
import t3.utils.export.units.DcsUnit;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.swt.DisplayProvider;
import t3.utils.tabs.editor.EditorKey;

/**
 * The Data Compare & Sync editor, a tab of the work area: the source and target collections and
 * the comparison's settings above, the compared pairs with their totals below.
 */
class CompareEditor extends TaskContext {
    /**
     * Index 0 is the source and 1 the target, in every two-element widget array below and in
     * collectionConfig(i).
     */
    static final String[] SIDES = {"Source", "Target"};

    final MainWindow window;
    final Composite composite;
    final CTabItem tabItem;
    final TaskToolBar taskBar;
    /**
     * Read once when the editor opens. A combo's selection index is an index into this list, so
     * config() and load() map between indices and connection ids through it.
     */
    final List<ConnectionInfo> connections = ConnectionRegistry.getInstance().getConnections();
    final Combo[] connection = new Combo[2];
    final Text[] database = new Text[2];
    final Text[] collection = new Text[2];
    final Text[] filter = new Text[2];
    final Text[] projection = new Text[2];
    final Button matchOnId;
    final Text matchFields;
    final Combo mode;
    final Text fields;
    final Spinner batchSize;
    final Button numbersEqual;
    final Button floatTolerance;
    final Text tolerance;
    final Button nullAsMissing;
    final Label message;
    final Table results;

    /** Opens the editor on the saved task, or (null) on a new comparison of the key's collection. */
    CompareEditor(MainWindow window, DcsTask task, EditorKey key) {
        this.window = window;
        composite = new Composite(window.editorTabs, SWT.NONE);
        composite.setData("editor", this);
        // Three columns: a label, then the source and target cells. Each helper fills exactly
        // three cells per row, and check() and text() add one cell and span two; otherwise the
        // grid would shift.
        composite.setLayout(new GridLayout(3, false));
        taskBar = new TaskToolBar(composite, SWT.NONE, this, true, "Compare", false, null, List.of(), List.of(), true, true);
        taskBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        // An empty first cell, so the side headings sit above their columns.
        new Label(composite, SWT.NONE);
        for (String side : SIDES) {
            new Label(composite, SWT.NONE).setText(side);
        }
        label("Connection:");
        for (int i = 0; i < 2; i++) {
            connection[i] = new Combo(composite, SWT.READ_ONLY);
            connection[i].setItems(connections.stream().map(ConnectionInfo::getDisplayName).toArray(String[]::new));
            connection[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        row("Database:", database);
        row("Collection:", collection);
        row("Filter:", filter);
        row("Projection:", projection);
        matchOnId = check("Match on _id", true);
        matchFields = text("Match fields:", "");
        matchFields.setEnabled(false);
        matchOnId.addListener(SWT.Selection, e -> matchFields.setEnabled(!matchOnId.getSelection()));
        label("Compare:");
        mode = new Combo(composite, SWT.READ_ONLY);
        // config() takes CompareMode.values() at this index and load() selects by ordinal, so the
        // items must stay in the enum's declaration order.
        mode.setItems("All fields", "Specific fields", "Ignore fields");
        mode.select(0);
        mode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        fields = text("Fields:", "");
        label("Batch size:");
        batchSize = new Spinner(composite, SWT.BORDER);
        // The selection starts at the default, with a range of 1 to 1,000,000, no decimals, a step
        // of 1 and a page step of 100.
        batchSize.setValues(ComparisonConfig.DEFAULT_BATCH_SIZE, 1, 1000000, 0, 1, 100);
        batchSize.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        numbersEqual = check("Numbers equal across types", false);
        floatTolerance = check("Compare floats with tolerance", false);
        // Kept as text and parsed in config().
        tolerance = text("Tolerance:", "" + ComparisonConfig.DEFAULT_FLOAT_TOLERANCE);
        nullAsMissing = check("Treat null as missing", true);
        message = new Label(composite, SWT.WRAP);
        message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        results = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
        results.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        results.setHeaderVisible(true);
        for (String column : new String[] {"Status", "Source _id", "Target _id", "Differences"}) {
            // The Differences column gets 400 pixels and the others 140. The text is set on the
            // column just added, which is the last one.
            new TableColumn(results, SWT.NONE).setWidth(column.equals("Differences") ? 400 : 140);
            results.getColumn(results.getColumnCount() - 1).setText(column);
        }
        tabItem = window.editorTabs.newItem("Data Compare & Sync", composite)
                .image(IconProvider.getImage(IconId.DCS)).build();
        tabItem.addDisposeListener(e -> composite.dispose());
        window.editorTabs.setSelection(tabItem);
        // A saved task fills every widget and becomes the task that is saved back. Otherwise an
        // editor key prefills both sides with its one collection. When a connection id is not in
        // the list, indexOf gives -1, which Combo.select ignores, so that combo stays empty.
        if (task != null) {
            load(task);
            savedTask = task;
        } else if (key != null) {
            for (int i = 0; i < 2; i++) {
                connection[i].select(connections.indexOf(ConnectionRegistry.getInstance().findById(key.getConnectionId())));
                database[i].setText(key.getDatabase());
                collection[i].setText(key.getCollection());
            }
        }
    }

    private void label(String text) {
        new Label(composite, SWT.NONE).setText(text);
    }

    private void row(String name, Text[] texts) {
        label(name);
        for (int i = 0; i < 2; i++) {
            texts[i] = new Text(composite, SWT.BORDER);
            texts[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
    }

    private Text text(String name, String value) {
        label(name);
        Text text = new Text(composite, SWT.BORDER);
        text.setText(value);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        return text;
    }

    private Button check(String name, boolean selected) {
        // A blank label cell keeps the checkbox under the side columns.
        new Label(composite, SWT.NONE);
        Button button = new Button(composite, SWT.CHECK);
        button.setText(name);
        button.setSelection(selected);
        button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
        return button;
    }

    /** The fields named in the text, comma separated; a " (any)" suffix reads any occurrence. */
    static FieldList fieldList(String text) {
        FieldList list = new FieldList();
        // For example, "a, b.c (any), " gives a with N_A and b.c with ANY_OCCURRENCE, and the
        // trailing empty piece is dropped. The suffix is checked after trim, and 6 is its length.
        // An empty text gives an empty list.
        for (String name : text.split(",")) {
            name = name.trim();
            boolean any = name.endsWith(" (any)");
            if (!name.isEmpty()) {
                list.add(new FieldEntry(any ? name.substring(0, name.length() - 6).trim() : name,
                        any ? FieldOccurrence.ANY_OCCURRENCE : FieldOccurrence.N_A));
            }
        }
        return list;
    }

    private CollectionConfig collectionConfig(int i) {
        // No selected connection gives a null id. A blank filter or projection falls back to the
        // default, while database and collection are only trimmed, since run() checks them.
        UUID id = connection[i].getSelectionIndex() < 0 ? null : connections.get(connection[i].getSelectionIndex()).getId();
        String query = filter[i].getText().isBlank() ? CollectionConfig.DEFAULT_FILTER_QUERY : filter[i].getText().trim();
        String fields = projection[i].getText().isBlank() ? CollectionConfig.DEFAULT_PROJECTION : projection[i].getText().trim();
        return new CollectionConfig(id, database[i].getText().trim(), collection[i].getText().trim(), query, fields);
    }

    /** The comparison the editor shows; an unreadable tolerance gives the default. */
    ComparisonConfig config() {
        // Parsed once and handed to whichever of the two field slots the mode uses. The other slot
        // gets null, and in All fields mode both slots do.
        FieldList names = fieldList(fields.getText());
        double parsedTolerance;
        try {
            // " 0.001 " trims and parses; "abc" or an empty text falls back to the default.
            parsedTolerance = Double.parseDouble(tolerance.getText().trim());
        } catch (NumberFormatException e) {
            parsedTolerance = ComparisonConfig.DEFAULT_FLOAT_TOLERANCE;
        }
        // The combo is read-only with item 0 selected at creation, so the index is not -1 here.
        CompareMode compareMode = CompareMode.values()[mode.getSelectionIndex()];
        return new ComparisonConfig(collectionConfig(0), collectionConfig(1), matchOnId.getSelection(),
                fieldList(matchFields.getText()), compareMode,
                compareMode == CompareMode.SPECIFIC_FIELDS ? names : null,
                compareMode == CompareMode.IGNORE_FIELDS ? names : null, batchSize.getSelection(),
                numbersEqual.getSelection(), floatTolerance.getSelection(), parsedTolerance, nullAsMissing.getSelection());
    }

    @Override
    public JobType getTaskType() {
        return JobType.DCS;
    }

    @Override
    public BaseTask createTask(String name) {
        // The task keeps the configuration as it stands at the moment of creation.
        return new DcsTask(name, new DcsUnit(config()));
    }

    @Override
    public void load(BaseTask task) {
        // Only a DcsTask can be loaded; any other task type fails this cast.
        ComparisonConfig config = ((DcsTask) task).getConfig();
        CollectionConfig[] sides = {config.getSourceConfig(), config.getTargetConfig()};
        for (int i = 0; i < 2; i++) {
            connection[i].select(connections.indexOf(ConnectionRegistry.getInstance().findById(sides[i].getConnectionId())));
            database[i].setText(sides[i].getDatabaseName());
            collection[i].setText(sides[i].getCollectionName());
            filter[i].setText(sides[i].getFilterQuery());
            projection[i].setText(sides[i].getProjectionFields());
        }
        matchOnId.setSelection(config.isMatchOnId());
        matchFields.setText(names(config.getMatchFields()));
        // Applies the checkbox listener's rule here, because a programmatic setSelection fires no
        // Selection event.
        matchFields.setEnabled(!config.isMatchOnId());
        mode.select(config.getCompareMode().ordinal());
        // One text serves both lists: the comparison fields in Specific fields mode, otherwise the
        // ignored fields.
        fields.setText(names(config.getCompareMode() == CompareMode.SPECIFIC_FIELDS ? config.getComparisonFields() : config.getIgnoredFields()));
        batchSize.setSelection(config.getBatchSize());
        numbersEqual.setSelection(config.isNumbersEqual());
        floatTolerance.setSelection(config.isCompareFloatsWithTolerance());
        tolerance.setText("" + config.getFloatComparisonTolerance());
        nullAsMissing.setSelection(config.isTreatNullAsMissing());
        // The tab takes the task's name as its title.
        tabItem.setText(task.getName());
    }

    private static String names(FieldList list) {
        return list.stream().map(FieldEntry::toString).collect(Collectors.joining(", "));
    }

    /** Runs the comparison in the background, or says what it lacks. */
    @Override
    public void run() {
        // Built first, though it is only used once every check passes.
        ComparisonConfig config = config();
        List<String> problems = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Checked on the widgets rather than the config, since a blank text still becomes an
            // empty name there.
            if (connection[i].getSelectionIndex() < 0 || database[i].getText().isBlank() || collection[i].getText().isBlank()) {
                problems.add(SIDES[i] + ": choose a connection, database and collection");
            }
        }
        if (!config.isMatchOnId() && config.getMatchFields().isEmpty()) {
            problems.add("Name the match fields, or match on _id");
        }
        // One line per problem; an empty text clears an earlier message.
        message.setText(String.join("\n", problems));
        if (problems.isEmpty()) {
            start(window, config, this);
        }
        // Relayout because the wrapping message label may have changed height.
        composite.layout(true, true);
    }

    /**
     * Runs the comparison as an operation of the Operations pane, its connections opened first
     * where they are not; the editor (or null) shows the result or the failure.
     */
    static void start(MainWindow window, ComparisonConfig config, CompareEditor editor) {
        // Opened on the calling thread before the job starts. Errors are shown only when an editor
        // is present; with a null editor, the job's log is the only feedback.
        Connection source = open(window, config.getSourceConfig(), editor != null);
        Connection target = open(window, config.getTargetConfig(), editor != null);
        // Comparing orders on both sides gives "Compare orders with orders".
        String name = "Compare " + config.getSourceConfig().getCollectionName() + " with " + config.getTargetConfig().getCollectionName();
        if (editor != null) {
            editor.message.setText("Comparing...");
        }
        window.jobs().start(name, null, op -> {
            try {
                // Raised inside the job, so a connection that could not be opened fails the
                // operation rather than the caller.
                if (source == null || target == null) {
                    throw new IllegalStateException("The connections could not be opened");
                }
                List<ComparisonItem> items = new ComparisonRun(config, source, target).run(op);
                op.log(totals(items));
                if (editor != null) {
                    // The editor's widgets are touched only through asyncExec, which posts the
                    // update to the display thread.
                    DisplayProvider.asyncExec(() -> editor.show(items));
                }
            } catch (RuntimeException e) {
                if (editor != null) {
                    // The message tells a cancelled run from a failed one. Rethrowing lets the job
                    // itself still end as failed.
                    DisplayProvider.asyncExec(() -> editor.showMessage(op.isCancelled() ? "Comparison cancelled" : "Comparison failed: " + e.getMessage()));
                }
                throw e;
            }
        });
    }

    private static Connection open(MainWindow window, CollectionConfig config, boolean showErrors) {
        ConnectionInfo info = ConnectionRegistry.getInstance().findById(config.getConnectionId());
        // Null when the saved connection id is no longer in the registry. openConnection may also
        // give null, which the job checks.
        return info == null ? null : window.getConnectionManager().openConnection(info, showErrors, ConnectionOrigin.TASK);
    }

    /** The number of items of each result status. */
    static String totals(List<ComparisonItem> items) {
        // One pass over the items per status, in this fixed order; statuses outside these four are
        // not counted. With three identical and two source-only items, the counts read 3, 0, 2, 0,
        // each written as status, colon, count, and joined by commas.
        return Stream.of(DiffStatus.IDENTICAL, DiffStatus.DIFFERING, DiffStatus.SOURCE_ONLY, DiffStatus.TARGET_ONLY)
                .map(s -> s + ": " + items.stream().filter(i -> i.getStatus() == s).count()).collect(Collectors.joining(", "));
    }

    void showMessage(String text) {
        // The callback may arrive after the tab was closed and its widgets disposed. Removing the
        // rows means a failure leaves no stale results.
        if (!message.isDisposed()) {
            message.setText(text);
            results.removeAll();
            composite.layout(true, true);
        }
    }

    /** Lists each compared pair with its status and, for differing ones, the fields that differ. */
    void show(List<ComparisonItem> items) {
        if (results.isDisposed()) {
            return;
        }
        // Clears the previous rows and shows the totals above the new ones.
        showMessage(totals(items));
        for (ComparisonItem item : items) {
            ComparedPair pair = item.getPair();
            // String.valueOf prints a null id as "null".
            new TableItem(results, SWT.NONE).setText(new String[] {item.getStatus().toString(),
                    String.valueOf(pair.getSource().getId()), String.valueOf(pair.getTarget().getId()), differences(pair)});
        }
    }

    /** The fields that differ, as "name: source value | target value". */
    static String differences(ComparedPair pair) {
        Documents source = pair.getSource();
        List<String> lines = new ArrayList<>();
        // Only the source side's field statuses decide which fields are listed, and each
        // non-identical field adds one entry.
        for (Map.Entry<String, DiffStatus> field : source.getFieldStatus().entrySet()) {
            if (field.getValue() != DiffStatus.IDENTICAL) {
                lines.add(field.getKey() + ": " + value(source, field.getKey()) + " | " + value(pair.getTarget(), field.getKey()));
            }
        }
        // Entries are joined by "; ", so a pair whose qty and name differ reads "qty: 5 | 7; name:
        // a | (missing)".
        return String.join("; ", lines);
    }

    private static String value(Documents side, String path) {
        List<Object> values = side.values(path, true);
        // No values give "(missing)", one value is printed as it is, and several give the list
        // form, such as [1, 2].
        return values.isEmpty() ? "(missing)" : values.size() == 1 ? String.valueOf(values.get(0)) : values.toString();
    }
}
