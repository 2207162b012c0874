package t3.eldanex.gui.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoDatabase;

import app.utils.document.Documents;
import t3.utils.DocsSelection;
import t3.utils.FeatureFlag;
import t3.utils.NamedThread;
import t3.utils.connman.Connection;
import t3.utils.docsview.DocsTableView;
import t3.utils.docsview.DocsViewOptions;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.loader.DocsLoader;
import t3.utils.parsing.ParsingException;
import t3.utils.query.MongoToSqlConverter;
import t3.utils.query.SqlToQueryVisitor;
import t3.utils.query.SelectQuery;
import t3.utils.query.result.builder.DocumentFactory;
import t3.utils.session.results.ResultsOptions;
import t3.utils.swt.DisplayProvider;
import t3.utils.tabs.BaseTabFolder;
import t3.utils.tabs.PinnableTabFolder;
import t3.utils.tabs.editor.EditorKey;

/**
 * The SQL editor of a collection, in its tab: SELECT statements against the collections of the
 * connection's database, translated to aggregation pipelines and run; their documents show in a
 * documents table below.
 */
public class SqlEditor extends Composite {

  /**
   * Relaxed extended JSON, for the pipeline text toMongoQuery writes.
   */
  static final JsonWriterSettings JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).build();

  final Connection connection;
  final String databaseName;
  final String collectionName;
  final CTabItem tabItem;
  final Text sqlText;
  final Button runButton;
  /** The last run's outcome, or the error that stopped it. */
  final Label messageLabel;
  final DocsTableView tableView;

  public SqlEditor(PinnableTabFolder folder, DocsLoader loader, Connection connection, String databaseName,
      String collectionName) {
    super(folder, SWT.NONE);
    this.connection = connection;
    this.databaseName = databaseName;
    this.collectionName = collectionName;
    setLayout(new GridLayout(1, false));
    new Label(this, SWT.NONE).setText(connection.getConnectionName() + " > " + databaseName + " > " + collectionName + " > SQL");

    SashForm sash = new SashForm(this, SWT.VERTICAL);
    sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    Composite query = new Composite(sash, SWT.NONE);
    query.setLayout(new GridLayout(2, false));
    sqlText = new Text(query, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    sqlText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // Starts the editor with a statement on this tab's collection.
    sqlText.setText(MongoToSqlConverter.toSql(collectionName, new Document(), new Document(), new Document()));
    runButton = new Button(query, SWT.PUSH);
    runButton.setText("Run");
    runButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
    runButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> runQuery()));
    messageLabel = new Label(query, SWT.WRAP);
    messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

    // Read-only: these are results of a query, not the stored documents.
    tableView = new DocsTableView(sash, new DocsViewOptions().setEditable(false), loader, connection,
        new ResultsOptions(), FeatureFlag.COLLECTION_TAB);
    // Query area 30%, results 70%.
    sash.setWeights(30, 70);

    tabItem = folder.newItem("SQL " + collectionName, this).pinnable(true).image(IconProvider.getImage(IconId.SQL)).build();
    tabItem.setToolTipText(databaseName + "." + collectionName);
    // McpContextService reads this key to learn the tab's connection, database and collection.
    tabItem.setData("editorKey", new EditorKey(connection.getId(), databaseName, collectionName));
    tabItem.addDisposeListener(e -> dispose());
  }

  public CTabItem getTabItem() {
    return tabItem;
  }

  /** Whether a run is under way: the Run button waits for it. */
  public boolean isBusy() {
    // The Run button's enabled state is the busy flag; only setBusy changes it.
    return !runButton.getEnabled();
  }

  /**
   * The statements in the editor, translated; an error in them (syntax, or a statement that is not
   * a query) is shown in the tab and null returned.
   */
  private List<SelectQuery> translate() {
    try {
      // Parsing reads the widget, so it happens on the UI thread before the worker starts.
      return SqlToQueryVisitor.translate(sqlText.getText());
    } catch (ParsingException e) {
      showMessage(e.getMessage(), true);
      return null;
    }
  }

  /** The MongoDB query of each statement in the editor, one a line, or null (the error is shown). */
  public String toMongoQuery() {
    List<SelectQuery> queries = translate();
    if (queries == null) {
      return null;
    }
    // Single quotes in the name are escaped: it's gives 'it\'s'.
    return queries.stream().map(q -> "db.getCollection('" + q.getCollection().replace("'", "\\'") + "').aggregate(["
        + q.getPipeline().stream().map(d -> d.toJson(JSON)).collect(Collectors.joining(", ")) + "])")
        .collect(Collectors.joining("\n"));
  }

  /** Translates the statements and runs them off the UI thread; their documents replace what is shown. */
  public void runQuery() {
    List<SelectQuery> queries = translate();
    // A parse error is already shown; a second Run while one is under way is ignored.
    if (queries == null || isBusy()) {
      return;
    }
    setBusy(true);
    showMessage("Running...", false);
    new NamedThread(() -> {
      long start = System.currentTimeMillis();
      try {
        MongoDatabase database = connection.getDatabase(databaseName);
        List<Documents> documents = new ArrayList<>();
        for (SelectQuery query : queries) {
          // Results of all statements are added in order, one Documents per result document.
          for (Document document : database.getCollection(query.getCollection()).aggregate(query.getPipeline())) {
            documents.add(DocumentFactory.build(List.of(document), true));
          }
        }
        // Measured before the hand-off, so the time leaves out filling the table.
        long millis = System.currentTimeMillis() - start;
        showLater(() -> {
          tableView.populate(new DocsSelection(documents), true);
          showMessage(documents.size() + " documents, read in " + millis + " ms", false);
        });
      } catch (RuntimeException e) {
        // The error is shown, and busy is cleared through showLater as on success.
        showLater(() -> showMessage("Query failed: " + e.getMessage(), true));
      }
    }, "sql-query").start();
  }

  private void showLater(Runnable runnable) {
    DisplayProvider.asyncExec(() -> {
      // The tab may have closed while the query ran; its widgets are gone, so nothing runs.
      if (!isDisposed()) {
        setBusy(false);
        runnable.run();
      }
    });
  }

  private void setBusy(boolean busy) {
    runButton.setEnabled(!busy);
  }

  void showMessage(String text, boolean error) {
    messageLabel.setText(text);
    messageLabel.setForeground(getDisplay().getSystemColor(error ? SWT.COLOR_RED : SWT.COLOR_WIDGET_FOREGROUND));
    // Lays out again so the label takes the size of its new text.
    messageLabel.getParent().layout();
  }

  /** Brings the tab to front and gives the focus to the SQL text. */
  public void focus() {
    BaseTabFolder.bringToFront(this);
    sqlText.setFocus();
  }
}
