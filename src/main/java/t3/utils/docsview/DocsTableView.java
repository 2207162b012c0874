/*
 * Shows one page of documents at a time in an SWT table, with paging buttons, a page-size combo
 * and a status line. runQuery, refresh and showPage all go through send. send records the query as
 * pending in the shared DocsViewModel, cancels any load still running, and hands the query to the
 * DocsLoader with a DocsQueryCallback. A load then ends in showResult, handleAborted or
 * showQueryError, each of which clears the pending state. showResults takes the current page from
 * the model's cache and rebuilds the columns only when the visible set changes. Cell edits go to
 * loader.update. Column widths, order and hidden flags live in layoutState and are written to the
 * layout file whenever they change.
 */
package t3.utils.docsview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import app.utils.document.Documents;
import t3.utils.DocsSelection;
import t3.utils.FeatureFlag;
import t3.utils.QueryResult;
import t3.utils.connman.Connection;
import t3.utils.docsview.tableview.ColumnContent;
import t3.utils.loader.DocsLoader;
import t3.utils.session.results.ResultsOptions;
import t3.utils.swt.DisplayProvider;
import t3.utils.tabs.WidgetFactory;

/**
 * Shows documents as a table, one column per top-level field, a page at a time. The documents come
 * from a query run through the {@link DocsLoader} or are handed in ({@link #populate}). Values can
 * be edited in place; the column layout (widths, hidden columns, order) is kept in the options'
 * layout file.
 */
public class DocsTableView extends Composite {

  /**
   * Relaxed mode prints numbers as plain JSON numbers, so editText shows an int64 as 42 rather
   * than as a typed wrapper object.
   */
  static final JsonWriterSettings JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).build();

  protected final DocsViewOptions options;
  protected final DocsLoader loader;
  protected final Connection connection;
  /**
   * Holds the query shown, the pending query, the paging figures and the page cache. It is also
   * handed to DocsQueryCallback and ValueUpdateTask, which work on the same model.
   */
  final DocsViewModel state;
  /** The documents of the page shown. */
  protected List<Documents> documents = new ArrayList<>();

  final Table table;
  final TableViewer viewer;
  final ButtonPanel firstButton;
  final ButtonPanel previousButton;
  final ButtonPanel nextButton;
  final ButtonPanel lastButton;
  final Label rangeLabel;
  final Combo pageSizeCombo;
  final Label statusLabel;
  final Menu headerMenu;
  final Menu rowMenu;

  /**
   * Read from the layout file when the options name one. Without a file, the layout lives only in
   * memory, and saveLayout writes nothing.
   */
  final DocsTableViewState layoutState;
  /** The columns shown, in the table's creation order. */
  private List<ColumnKey> shownColumns = new ArrayList<>();
  /**
   * True while columns are disposed and created, so the resize and move events this fires are not
   * taken as the user's changes.
   */
  private boolean buildingColumns;
  /** An update's message stays shown through the reading that follows it. */
  private boolean keepMessage;
  /**
   * The load started last. It is cancelled when a newer query is sent or the view is disposed.
   */
  private Future<?> running;
  /**
   * Starts as a no-op, so send and endQuery can call it without a null check.
   */
  private Consumer<Boolean> busyListener = busy -> { };

  public DocsTableView(Composite parent, DocsViewOptions options, DocsLoader loader, Connection connection,
      ResultsOptions resultsDefaults, FeatureFlag appFeature) {
    super(parent, SWT.NONE);
    this.options = options;
    this.loader = loader;
    this.connection = connection;
    this.state = new DocsViewModel(resultsDefaults.getPageSize());
    this.layoutState = options.getLayoutFile() == null ? new DocsTableViewState() : DocsTableViewState.load(options.getLayoutFile());
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = layout.marginHeight = 0;
    setLayout(layout);

    table = (Table) WidgetFactory.TABLE.create(this);
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    viewer = new TableViewer(table);
    viewer.setContentProvider(ArrayContentProvider.getInstance());
    // Editing starts on a double-click, on Tab traversal, from code, or on F2; typing into a row
    // alone does not open an editor.
    TableViewerEditor.create(viewer, new ColumnViewerEditorActivationStrategy(viewer) {
      @Override
      protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
        return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
            || event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
            || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
            || event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2;
      }
    }, ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.KEYBOARD_ACTIVATION);
    // Enter or a double-click on a row is passed on as the view's own DefaultSelection event.
    table.addListener(SWT.DefaultSelection, e -> notifyAccept());

    Composite bar = new Composite(this, SWT.NONE);
    bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // Eight grid columns, one per control in the bar: four buttons, the range label, the Page size
    // label, the combo and the status label.
    bar.setLayout(new GridLayout(8, false));
    firstButton = new ButtonPanel(bar, "|<", "First page", () -> showPage(0));
    // showPage clamps the index, so from the first page this asks for page 0 again.
    previousButton = new ButtonPanel(bar, "<", "Previous page", () -> showPage(state.pageIndex - 1));
    rangeLabel = new Label(bar, SWT.CENTER);
    rangeLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
    nextButton = new ButtonPanel(bar, ">", "Next page", () -> showPage(state.pageIndex + 1));
    lastButton = new ButtonPanel(bar, ">|", "Last page", () -> showPage(state.pageCount() - 1));
    new Label(bar, SWT.NONE).setText("Page size:");
    pageSizeCombo = new Combo(bar, SWT.READ_ONLY);
    for (int size : DocumentPageCache.pageSizes) {
      pageSizeCombo.add(Integer.toString(size));
    }
    pageSizeCombo.setText(Integer.toString(state.pageSize));
    // The combo is read-only, so its text is always one of DocumentPageCache.pageSizes and parses.
    pageSizeCombo.addListener(SWT.Selection, e -> setPageSize(Integer.parseInt(pageSizeCombo.getText())));
    statusLabel = new Label(bar, SWT.NONE);
    statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    headerMenu = new Menu(table);
    rowMenu = new Menu(table);
    buildHeaderMenu();
    buildMenu(rowMenu, new ContextMenuConfig(true));
    // The menu is chosen on each MenuDetect, before it opens, from where the pointer is: the
    // header gets headerMenu, the rows get rowMenu.
    table.addListener(SWT.MenuDetect, this::chooseMenu);
    // Cancelling keeps a load from running on for a view that is gone; asyncExecOnUiThread also
    // drops any result that arrives after disposal.
    addDisposeListener(e -> {
      if (running != null) {
        running.cancel(true);
      }
      headerMenu.dispose();
    });
    // With nothing loaded yet, the range reads 0 of 0 and every paging button is off.
    updateControls();
  }

  public Table getTable() {
    return table;
  }

  public TableViewer getViewer() {
    return viewer;
  }

  public List<Documents> getDocuments() {
    return documents;
  }

  /** Hears when a query starts (true) and ends (false). */
  public void setBusyListener(Consumer<Boolean> busyListener) {
    this.busyListener = busyListener;
  }

  public boolean isBusy() {
    // pending is set by send and cleared only by endQuery, so this is true from the start of a
    // load until its result, abort or failure.
    return state.pending != null;
  }

  public DocsQuery getQuery() {
    return state.query;
  }

  public int getPageSize() {
    return state.pageSize;
  }

  public int getPageIndex() {
    return state.pageIndex;
  }

  public long getTotalCount() {
    return state.totalCount;
  }

  public String getStatusText() {
    return statusLabel.getText();
  }

  // ---- queries

  /** Runs a new query; its first page replaces what is shown once it arrives. */
  public void runQuery(DocsQuery query) {
    // A new query always starts at the first page, and it replaces the content only once its
    // result arrives.
    send(query.withRange(0, state.pageSize), true, false);
  }

  /** Reads the page shown again, keeping the selection. */
  public void refresh() {
    // Documents handed in through populate have no query, so there is nothing to read again.
    if (state.query == null) {
      return;
    }
    // Clearing the whole cache makes later page changes read from the server too. The skip is the
    // start of the page shown: page 2 at size 50 gives skip 100.
    state.cache.clear();
    send(state.query.withRange(state.pageIndex * state.pageSize, state.pageSize), false, true);
  }

  private void send(DocsQuery query, boolean isNew, boolean keepSelection) {
    // Once pending points to the new query, a late result of the old one fails isCurrentQuery,
    // even if the cancel comes too late.
    if (running != null) {
      running.cancel(true);
    }
    state.pending = query;
    state.pendingIsNew = isNew;
    // An update's message is kept through the refresh that follows it, unless a new query is run.
    if (isNew || !keepMessage) {
      setStatus("Running " + query, false);
    }
    busyListener.accept(true);
    updateControls();
    running = loader.load(connection, query, new DocsQueryCallback(state, this, query, keepSelection));
  }

  void asyncExecOnUiThread(Runnable runnable) {
    // The runnable may run after the view is disposed, and touching its widgets then would throw,
    // so it is dropped.
    DisplayProvider.asyncExec(() -> {
      if (!isDisposed()) {
        runnable.run();
      }
    });
  }

  boolean isCurrentQuery(DocsQuery query) {
    // The check is identity, not equality: an equal query sent again is a different object, and
    // only the last one sent counts.
    return query == state.pending;
  }

  void showResult(QueryResult result, boolean keepSelection) {
    DocsQuery query = result.getQuery();
    // Both flags are read before endQuery, because endQuery clears pending and keepMessage.
    boolean isNew = state.pendingIsNew;
    boolean showCounts = isNew || !keepMessage;
    endQuery();
    // Ids are taken before clearContent or the new page replaces the rows.
    List<Object> selectedIds = keepSelection ? selectedIds() : List.of();
    if (isNew) {
      clearContent();
      state.query = query;
    }
    state.totalCount = result.getTotalCount();
    state.cache.setPage(result.getDocuments(), query.getSkip());
    // The page index follows from the skip: skip 100 at page size 50 is page 2.
    state.pageIndex = query.getSkip() / state.pageSize;
    showResults();
    if (!selectedIds.isEmpty()) {
      // Rows are selected again by matching _id among the new page's documents; ids no longer on
      // the page are lost.
      viewer.setSelection(new StructuredSelection(documents.stream()
          .filter(d -> selectedIds.contains(d.getId())).collect(Collectors.toList())));
    }
    if (showCounts) {
      setStatus(result.getTotalCount() + " documents, read in " + result.getDurationMillis() + " ms", false);
    }
  }

  void handleAborted(QueryResult result) {
    // What was shown before stays, and only the status and buttons change.
    endQuery();
    setStatus("Query aborted", false);
    updateControls();
  }

  /** The query failed; what was shown before stays. */
  void showQueryError(QueryResult result, Throwable t) {
    endQuery();
    setStatus("Query failed: " + t.getMessage(), true);
    updateControls();
  }

  private void endQuery() {
    // Whichever way a query ends, an update message is kept through that one reading only.
    keepMessage = false;
    state.pending = null;
    running = null;
    busyListener.accept(false);
  }

  private List<Object> selectedIds() {
    List<?> selected = ((IStructuredSelection) viewer.getSelection()).toList();
    // Rows without an _id can't be found again, so they are left out.
    return selected.stream().map(d -> ((Documents) d).getId()).filter(Objects::nonNull).collect(Collectors.toList());
  }

  // ---- pages

  void showPage(int index) {
    // With no query and nothing handed in, there are no pages to move between.
    if (state.query == null && state.cache.isEmpty()) {
      return;
    }
    // The index is clamped to the pages there are; with 3 pages, index 5 becomes 2 and -1 becomes
    // 0.
    int page = Math.max(0, Math.min(index, state.pageCount() - 1));
    int from = page * state.pageSize;
    // The rows the page needs: page 2 at size 50 with 120 documents gives from 100 and count 20.
    int count = (int) Math.min(state.pageSize, state.totalCount - from);
    // Handed-in documents are shown only from the cache. A query page the cache lacks is read with
    // a full pageSize limit and shown once it arrives.
    if (state.query == null || state.cache.containsRange(from, count)) {
      state.pageIndex = page;
      showResults();
    } else {
      send(state.query.withRange(from, state.pageSize), false, false);
    }
  }

  /** Changes the page size, keeping the first document shown on the page shown. */
  void setPageSize(int pageSize) {
    // Page 3 at size 20 starts at document 60; at size 50 this asks for page 60 / 50 = 1, whose
    // documents 50 to 99 include it.
    int first = state.pageIndex * state.pageSize;
    // The new size is stored before showPage, so its clamping and range use it.
    state.pageSize = pageSize;
    pageSizeCombo.setText(Integer.toString(pageSize));
    showPage(first / pageSize);
  }

  /** Shows the current page from the cache. */
  public void showResults() {
    documents = state.cache.getDocuments(state.pageIndex * state.pageSize, state.pageSize);
    // Columns are built before the rows are set, so every field of the new page has a column when
    // the labels are drawn.
    buildColumns();
    viewer.setInput(documents);
    updateControls();
  }

  /** Shows the given documents instead of a query's; overwrite replaces what is shown. */
  public void populate(DocsSelection docs, boolean overwrite) {
    // With no query, refresh does nothing and no cell can be edited, since canEdit needs a query.
    state.query = null;
    if (overwrite) {
      clearContent();
    }
    if (docs != null) {
      // Without overwrite, the new documents are placed right after the last cached index; into an
      // empty cache they start at 0.
      state.cache.setPage(docs.getDocuments(), state.cache.isEmpty() ? 0 : state.cache.getEndIndex() + 1);
    }
    // The total counts every cached document, and the view goes back to the first page.
    state.totalCount = state.cache.getCachedDocuments().size();
    state.pageIndex = 0;
    showResults();
  }

  protected void clearContent() {
    state.cache.clear();
    state.totalCount = 0;
    state.pageIndex = 0;
    documents = new ArrayList<>();
    viewer.setInput(documents);
  }

  /** The user accepted the selection (Enter or double-click): the view's DefaultSelection listeners hear it. */
  protected void notifyAccept() {
    notifyListeners(SWT.DefaultSelection, new Event());
  }

  void updateControls() {
    if (isDisposed()) {
      return;
    }
    // Paging and the page size are locked while a load runs.
    boolean idle = state.pending == null;
    int from = state.pageIndex * state.pageSize;
    // With pageIndex 2, size 50 and 20 rows of 120, this reads 101 - 120 of 120.
    rangeLabel.setText(documents.isEmpty() ? "0 of " + state.totalCount
        : (from + 1) + " - " + (from + documents.size()) + " of " + state.totalCount);
    firstButton.setEnabled(idle && state.pageIndex > 0);
    previousButton.setEnabled(idle && state.pageIndex > 0);
    nextButton.setEnabled(idle && state.pageIndex < state.pageCount() - 1);
    lastButton.setEnabled(idle && state.pageIndex < state.pageCount() - 1);
    pageSizeCombo.setEnabled(idle);
    // The range text changes width, so the bar is laid out again.
    rangeLabel.getParent().layout();
  }

  private void setStatus(String text, boolean error) {
    statusLabel.setText(text);
    statusLabel.setToolTipText(text);
    // Errors are shown in red; any other status goes back to the normal widget colour.
    statusLabel.setForeground(getDisplay().getSystemColor(error ? SWT.COLOR_RED : SWT.COLOR_WIDGET_FOREGROUND));
  }

  // ---- editing

  void showUpdateMessage(String path, String message) {
    setStatus(message, false);
    // The message is kept through the next reading; endQuery clears the flag.
    keepMessage = true;
  }

  void showUpdateError(String path, Throwable failure) {
    setStatus("Update of " + path + " failed: " + failure.getMessage(), true);
    // The error is kept through the next reading, like an update message.
    keepMessage = true;
  }

  /**
   * Sets the field of the document to the value the text gives: a string field takes the text as
   * it is, any other value is read as JSON (42, true, null, {"a": 1}...).
   */
  void updateValue(Documents document, String field, String text) {
    Object old = document.getDocument().get(field);
    Object value;
    // A missing field gives a null old value, so its text is read as JSON too.
    if (old instanceof String) {
      value = text;
    } else {
      try {
        // The text is wrapped as the value of a one-field document: 42 gives an Integer, true a
        // Boolean, and text that isn't valid JSON, such as abc, fails.
        value = Document.parse("{\"v\": " + text + "}").get("v");
      } catch (RuntimeException e) {
        setStatus("Not a JSON value for " + field + ": " + e.getMessage(), true);
        return;
      }
    }
    // Only an equal value in a field that exists is skipped, so entering null for a missing field
    // still writes it.
    if (Objects.equals(old, value) && document.getDocument().containsKey(field)) {
      return;
    }
    // The database and collection come from the query shown, which canEdit requires to exist.
    loader.update(connection, state.query.getDatabase(), state.query.getCollection(), document.getId(), field, value,
        new ValueUpdateTask(state, this, field, field));
  }

  private class ValueEditingSupport extends EditingSupport {
    final String field;

    ValueEditingSupport(String field) {
      super(viewer);
      this.field = field;
    }

    @Override
    protected boolean canEdit(Object element) {
      // Editing needs an editable view, a query to write back through, no load running, and an _id
      // to find the document.
      return options.isEditable() && state.query != null && state.pending == null
          && ((Documents) element).getId() != null;
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
      return new TextCellEditor(table);
    }

    @Override
    protected Object getValue(Object element) {
      Object value = ((Documents) element).getDocument().get(field);
      // Strings are edited as the raw text; every other value as its relaxed JSON.
      return value instanceof String ? value : editText(value);
    }

    @Override
    protected void setValue(Object element, Object value) {
      // The editor's text is compared with what it started as, so closing an editor without a
      // change sends no update.
      if (!Objects.equals(value, getValue(element))) {
        updateValue((Documents) element, field, (String) value);
      }
    }
  }

  public static String editText(Object value) {
    // A null value shows as the JSON literal null.
    if (value == null) {
      return "null";
    }
    // The key is always v, so the first colon is the one after it; for 42, this cuts {"v": 42}
    // down to 42.
    String json = new Document("v", value).toJson(JSON);
    // {"v": <value>}
    return json.substring(json.indexOf(':') + 1, json.length() - 1).trim();
  }

  static String displayText(Document document, String field) {
    // A missing field shows as an empty cell, unlike a null value, which shows null.
    if (document == null || !document.containsKey(field)) {
      return "";
    }
    Object value = document.get(field);
    return value instanceof String ? (String) value : editText(value);
  }

  // ---- columns

  private void buildColumns() {
    // Hidden columns are left out here, so hiding or showing one changes the list and rebuilds the
    // table.
    List<ColumnKey> keys = orderedColumns(documents).stream()
        .filter(k -> !layoutState.getColumnState(k).isHidden).collect(Collectors.toList());
    // The same columns are kept as they are, with their widths and the user's order; only the rows
    // are redrawn.
    if (keys.equals(shownColumns)) {
      viewer.refresh();
      return;
    }
    buildingColumns = true;
    // Redraw stays off while all columns are replaced; the finally block turns it back on and
    // resets the flag even if creating a column throws.
    table.setRedraw(false);
    try {
      for (TableColumn column : table.getColumns()) {
        column.dispose();
      }
      for (ColumnKey key : keys) {
        createColumn(key);
      }
      shownColumns = keys;
      viewer.refresh();
    } finally {
      table.setRedraw(true);
      buildingColumns = false;
    }
  }

  /**
   * The columns of the documents: _id first, then the fields in the order the layout gives (as in
   * the documents, or by name); columns the user has moved take their places.
   */
  List<ColumnKey> orderedColumns(List<Documents> docs) {
    // The set keeps each name where it was first seen across all documents of all rows, with _id
    // first.
    Set<String> names = new LinkedHashSet<>();
    names.add("_id");
    for (Documents d : docs) {
      for (Document document : d.getDocuments()) {
        names.addAll(document.keySet());
      }
    }
    List<String> fields = new ArrayList<>(names);
    // _id is left out when no row has an id.
    if (docs.stream().noneMatch(d -> d.getId() != null)) {
      fields.remove("_id");
    }
    if (layoutState.getColumnOrder() == ColumnOrder.ALPHABETICAL) {
      // false sorts before true, so _id stays first and the other names follow in name order.
      fields.sort(Comparator.comparing((String n) -> !n.equals("_id")).thenComparing(n -> n));
    }
    List<ColumnKey> natural = fields.stream().map(DocsTableView::columnKey).collect(Collectors.toList());
    // Columns with a saved index come first, in index order, and the rest follow in their natural
    // order: for _id, a, b, c with c at 0 and a at 1, the result is c, a, _id, b.
    List<ColumnKey> moved = natural.stream().filter(k -> layoutState.getColumnState(k).columnIndex != null)
        .sorted(Comparator.comparing(k -> layoutState.getColumnState(k).columnIndex)).collect(Collectors.toList());
    List<ColumnKey> result = new ArrayList<>(moved);
    natural.stream().filter(k -> !moved.contains(k)).forEach(result::add);
    return result;
  }

  static ColumnKey columnKey(String field) {
    // Keys built here for the same field are equal, so layoutState finds a column's saved state
    // again after every rebuild.
    return new ColumnKey(ViewLevelPath.child(ViewLevelPath.getRoot(), field), ColumnContent.Data);
  }

  private void createColumn(ColumnKey key) {
    DocsTableViewState.ColumnState columnState = layoutState.getColumnState(key);
    String field = key.path.getName();
    TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
    TableColumn column = viewerColumn.getColumn();
    column.setText(key.path.toDisplayString(null));
    column.setWidth(columnState.width);
    column.setMoveable(true);
    // The key stored on the column is how the header menu and recordColumnOrder find its layout
    // state.
    column.setData(key);
    viewerColumn.setLabelProvider(new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        return displayText(((Documents) element).getDocument(), field);
      }
    });
    // _id identifies the document an edit writes to, so its column can't be edited.
    if (!"_id".equals(field)) {
      viewerColumn.setEditingSupport(new ValueEditingSupport(field));
    }
    column.addControlListener(new ControlAdapter() {
      @Override
      public void controlResized(ControlEvent e) {
        // the last column is stretched to the table's width, which is not the user's choice
        int[] order = table.getColumnOrder();
        // The check is by display position, so it still holds after the user reorders columns.
        boolean last = order[order.length - 1] == table.indexOf(column);
        if (!buildingColumns && !last && columnState.width != column.getWidth()) {
          columnState.width = column.getWidth();
          saveLayout();
        }
      }

      @Override
      public void controlMoved(ControlEvent e) {
        if (!buildingColumns) {
          recordColumnOrder();
        }
      }
    });
  }

  /** The user moved a column: every column shown keeps its place from now on. */
  void recordColumnOrder() {
    // Every column shown gets its display position as its saved index. Later rebuilds keep them in
    // that order and add new fields after them.
    int[] order = table.getColumnOrder();
    for (int i = 0; i < order.length; i++) {
      layoutState.getColumnState((ColumnKey) table.getColumn(order[i]).getData()).columnIndex = i;
    }
    saveLayout();
  }

  void hideColumn(ColumnKey key) {
    // showResults then rebuilds the table without the column.
    layoutState.getColumnState(key).isHidden = true;
    saveLayout();
    showResults();
  }

  void showAllColumns() {
    // Every column state known is shown again, including states for fields that the current
    // documents don't have.
    layoutState.columnStates.values().forEach(s -> s.isHidden = false);
    saveLayout();
    showResults();
  }

  void setColumnOrder(ColumnOrder order) {
    layoutState.setColumnOrder(order);
    // Saved positions are cleared, so the chosen order applies to every column.
    layoutState.columnStates.values().forEach(s -> s.columnIndex = null);
    saveLayout();
    showResults();
  }

  private void saveLayout() {
    if (options.getLayoutFile() != null) {
      layoutState.save(options.getLayoutFile());
    }
  }

  // ---- menus

  private void chooseMenu(Event e) {
    // The event comes in display coordinates; the header is taken as the band of header height at
    // the top of the table's client area.
    Point pt = getDisplay().map(null, table, new Point(e.x, e.y));
    Rectangle area = table.getClientArea();
    boolean header = area.y <= pt.y && pt.y < area.y + table.getHeaderHeight();
    // The column under the pointer travels with the menu, so Hide column knows which column was
    // clicked.
    headerMenu.setData(header ? columnAt(pt.x) : null);
    table.setMenu(header ? headerMenu : rowMenu);
  }

  private TableColumn columnAt(int x) {
    // Starting left of the origin by the scroll amount puts column spans in the table's
    // coordinates: scrolled 30 with widths 100 and 80, the spans are -30 to 70 and 70 to 150.
    int left = -table.getHorizontalBar().getSelection();
    for (int index : table.getColumnOrder()) {
      TableColumn column = table.getColumn(index);
      if (x >= left && x < left + column.getWidth()) {
        return column;
      }
      left += column.getWidth();
    }
    return null;
  }

  private void buildHeaderMenu() {
    MenuItem hide = new MenuItem(headerMenu, SWT.PUSH);
    hide.setText("Hide column");
    hide.addListener(SWT.Selection, e -> {
      // The pointer may be past the last column, and then there is nothing to hide.
      if (headerMenu.getData() instanceof TableColumn) {
        hideColumn((ColumnKey) ((TableColumn) headerMenu.getData()).getData());
      }
    });
    MenuItem showAll = new MenuItem(headerMenu, SWT.PUSH);
    showAll.setText("Show all columns");
    showAll.addListener(SWT.Selection, e -> showAllColumns());
    new MenuItem(headerMenu, SWT.SEPARATOR);
    MenuItem documentOrder = new MenuItem(headerMenu, SWT.PUSH);
    documentOrder.setText("Columns in document order");
    documentOrder.addListener(SWT.Selection, e -> setColumnOrder(ColumnOrder.DOCUMENT));
    MenuItem nameOrder = new MenuItem(headerMenu, SWT.PUSH);
    nameOrder.setText("Columns by name");
    nameOrder.addListener(SWT.Selection, e -> setColumnOrder(ColumnOrder.ALPHABETICAL));
  }

  /** Fills the rows' context menu with the entries the config enables. */
  protected void buildMenu(Menu parent, ContextMenuConfig contextMenuConfig) {
    if (contextMenuConfig.getCopyEnabled()) {
      MenuItem copy = new MenuItem(parent, SWT.PUSH);
      copy.setText("Copy documents");
      copy.addListener(SWT.Selection, e -> copySelection());
    }
    if (contextMenuConfig.getSelectAllEnabled()) {
      MenuItem selectAll = new MenuItem(parent, SWT.PUSH);
      selectAll.setText("Select all");
      selectAll.addListener(SWT.Selection, e -> table.selectAll());
    }
  }

  private void copySelection() {
    // Each selected row's data is copied as its text, one row per line.
    String json = Arrays.stream(table.getSelection())
        .map(item -> item.getData().toString()).collect(Collectors.joining("\n"));
    // With no rows selected, the clipboard is left as it was.
    if (json.isEmpty()) {
      return;
    }
    DisplayProvider.copyText(json);
  }
}
