/*
 * Builds the data masking editor tab for one job. It holds the target fields, the masking buttons,
 * and a folder with a Data table of the source's columns and an Example table of masked sample
 * documents. It reads up to 20 source documents once and makes one column per top-level field. On
 * each change it masks those samples again with a Random from a stored seed, so the examples stay
 * the same until new ones are asked for. Masking edits go to the job's first unit, which is
 * created when needed and dropped when it masks nothing. Save and Run hand a copy of the job to a
 * task.
 */
package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bson.Document;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.eldanex.gui.MainWindow;
import app.tasks.BaseTask;
import app.tasks.DataMaskingTask;
import app.tasks.TaskRegistry;
import t3.eldanex.gui.datamasking.datamaskinggui.menus.MaskingMenuBuilder;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.docsview.DocsTableView;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.tabs.PinnableTabFolder;

/**
 * The data masking tab: the source collection's columns (Data) with the masking each gets, the
 * masked example documents (Example), the target collection; saves the job as a task and runs it.
 */
public class DataMaskingTab extends Composite {
   final DataMaskingJob job;
   /** The saved task the tab edits, or null for a new one. */
   BaseTask task;
   final CTabFolder tabFolder;
   final CTabItem dataItem;
   final CTabItem exampleItem;
   final Table dataTable;
   final Table exampleTable;
   final Button addButton;
   final Button removeButton;
   final Button exportButton;
   final Text targetDatabase;
   final Text targetCollection;
   final MaskingMenuBuilder menuBuilder = new MaskingMenuBuilder(this);
   /**
    * The source documents read once by loadColumns; every example is masked from these, never from
    * the live collection.
    */
   final List<Document> samples = new ArrayList<>();
   public final CTabItem tabItem;
   /**
    * Seed for the examples' Random: the same seed gives the same masked values on every refresh,
    * and dispatch replaces it to show new ones.
    */
   private long seed = System.nanoTime();

   public DataMaskingTab(PinnableTabFolder folder, DataMaskingJob job, BaseTask task) {
      super(folder, SWT.NONE);
      this.job = job;
      this.task = task;
      // Four columns, so the two label-and-text pairs of the target share one row while the other
      // rows span all four.
      setLayout(new GridLayout(4, false));
      Label source = new Label(this, SWT.NONE);
      source.setText("Source: " + job.getCollection());
      source.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
      CollectionKey target = job.getTarget();
      new Label(this, SWT.NONE).setText("Target database:");
      targetDatabase = text(target.database());
      new Label(this, SWT.NONE).setText("Target collection:");
      targetCollection = text(target.collection());
      Composite buttons = new Composite(this, SWT.NONE);
      buttons.setLayout(new GridLayout(3, false));
      buttons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
      addButton = button(buttons, "Add Masking");
      menuBuilder.attach(addButton);
      removeButton = button(buttons, "Remove Masking");
      // Removing masking means setting the selected columns' type to null.
      removeButton.addListener(SWT.Selection, e -> setType(null));
      exportButton = button(buttons, "Copy Example");
      exportButton.addListener(SWT.Selection, e -> copyExample());
      tabFolder = new CTabFolder(this, SWT.BORDER);
      tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
      dataTable = table("Field", "Type", "Masking", "Example");
      dataItem = new CTabItem(tabFolder, SWT.NONE);
      dataItem.setText("Data");
      dataItem.setControl(dataTable);
      exampleTable = table("Masked document");
      menuBuilder.addExampleMenu(exampleTable);
      exampleItem = new CTabItem(tabFolder, SWT.NONE);
      exampleItem.setText("Example");
      exampleItem.setControl(exampleTable);
      TabSelectionAdapter selection = new TabSelectionAdapter(this);
      tabFolder.addSelectionListener(selection);
      // Selecting rows in the Data table calls the tab-selection handler with a null event, the
      // same call a tab change makes.
      dataTable.addListener(SWT.Selection, e -> selection.widgetSelected(null));
      Composite actions = new Composite(this, SWT.NONE);
      actions.setLayout(new GridLayout(2, false));
      actions.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 4, 1));
      // Save Task is added only when the tasks feature is on; Run is always added.
      if (FeatureChecker.hasFeature(FeatureFlag.TASKS)) {
         button(actions, "Save Task").addListener(SWT.Selection, e -> save());
      }
      button(actions, "Run").addListener(SWT.Selection, e -> run());
      tabItem = folder.newItem("Data Masking: " + job.getCollection(), this)
            .image(IconProvider.getImage(IconId.DataMasking)).build();
      // Closing the tab item disposes this composite with it.
      tabItem.addDisposeListener(e -> dispose());
      // Columns are loaded only after both tables exist, because refreshState fills both of them.
      loadColumns();
      tabFolder.setSelection(dataItem);
      selection.widgetSelected(null);
   }

   /** Opens the tab on the job, in front; the task is the saved one it edits, or null. */
   public static void open(DataMaskingJob job, BaseTask task) {
      MainWindow window = MainWindow.getInstance();
      try {
         // If getting the source collection throws IllegalStateException, its message is shown as
         // an error and no tab is opened.
         window.collection(job.getCollection());
      } catch (IllegalStateException e) {
         MessageDialogs.showError(MainWindow.getShell(), "Data Masking", e.getMessage());
         return;
      }
      window.getEditorTabs().setSelection(new DataMaskingTab(window.getEditorTabs(), job, task).tabItem);
   }

   private Text text(String value) {
      Text text = new Text(this, SWT.BORDER);
      text.setText(value == null ? "" : value);
      text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      // Each edit of either field rebuilds the job's target from both texts, keeping the source's
      // connection id.
      text.addModifyListener(e -> job.setTarget(new CollectionKey(targetDatabase.getText(),
            targetCollection.getText(), job.getCollection().connectionId())));
      return text;
   }

   private static Button button(Composite parent, String text) {
      Button button = new Button(parent, SWT.PUSH);
      button.setText(text);
      return button;
   }

   private Table table(String... titles) {
      Table table = new Table(tabFolder, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
      table.setHeaderVisible(true);
      for (String title : titles) {
         new TableColumn(table, SWT.NONE).setText(title);
      }
      return table;
   }

   /** Reads some documents of the source; their top-level fields are the columns. */
   void loadColumns() {
      // Only the first 20 documents are read, so a field that appears only in later documents gets
      // no column.
      MainWindow.getInstance().collection(job.getCollection()).find().limit(20).into(samples);
      Map<String, Object> firstValues = new LinkedHashMap<>();
      // putIfAbsent keeps the first value seen for each field in document order, and that value
      // sets the column's BSON type. If the first document has age 30 and a later one has age "x",
      // the type comes from 30.
      samples.forEach(doc -> doc.forEach(firstValues::putIfAbsent));
      firstValues.forEach((name, value) -> new TableItem(dataTable, SWT.NONE).setData(new ColumnType(name, value)));
      refreshState();
   }

   /** The unit of the source collection, made when first needed. */
   MaskingUnit unit() {
      // A unit made here starts with no masked fields and points at the source collection; the tab
      // always edits the unit at index 0.
      if (job.getUnits().isEmpty()) {
         MaskingUnit.create(job, null, null).setCollectionKey(job.getCollection());
      }
      return job.getUnits().get(0);
   }

   public List<ColumnType> selectedColumns() {
      List<ColumnType> selected = new ArrayList<>();
      for (TableItem item : dataTable.getSelection()) {
         selected.add((ColumnType) item.getData());
      }
      return selected;
   }

   public ColumnType selectedColumn() {
      List<ColumnType> selected = selectedColumns();
      // Null unless exactly one row is selected.
      return selected.size() == 1 ? selected.get(0) : null;
   }

   /** Does what a menu asks: a masking type for the selected columns, or a new example. */
   public void dispatch(MaskingActions action, Object payload) {
      // Any action other than SET_TYPE is taken as a request for new example values: a fresh seed
      // masks the samples again.
      if (action == MaskingActions.SET_TYPE) {
         setType((String) payload);
      } else {
         seed = System.nanoTime();
         refreshState();
      }
   }

   /** Gives the selected columns the masking type; null removes their masking. */
   void setType(String type) {
      for (ColumnType column : selectedColumns()) {
         unit().setType(column.getName(), type);
      }
      // A unit that masks no fields is removed, so the job carries no empty unit and refreshState
      // then shows the samples unmasked.
      if (!job.getUnits().isEmpty() && unit().getMaskedFields().getFieldCount() == 0) {
         job.getUnits().clear();
      }
      refreshState();
   }

   /** Shows the columns' maskings and the example, masked with the example's random values. */
   public void refreshState() {
      menuBuilder.columnTypes.clear();
      menuBuilder.columnTypes.addAll(selectedColumns());
      // unit() is called only when a unit exists, so a refresh never creates one; with no unit the
      // samples are shown as they are.
      MaskingUnit unit = job.getUnits().isEmpty() ? null : unit();
      // A new Random from the same seed on each refresh gives the same values for the same
      // masking, for example after only the selection changed.
      Random random = new Random(seed);
      List<Document> masked = new ArrayList<>();
      for (Document sample : samples) {
         masked.add(unit == null ? sample : unit.mask(sample, random));
      }
      for (TableItem item : dataTable.getItems()) {
         ColumnType column = (ColumnType) item.getData();
         String type = unit == null ? null : unit.getMaskedFields().getType(column.getName());
         // The example is the column's value in the first masked sample that has the field, or
         // null when none does, shown as "null".
         Object example = masked.stream().filter(d -> d.containsKey(column.getName())).findFirst()
               .map(d -> d.get(column.getName())).orElse(null);
         // Nested documents and lists use the docs view's edit text; other values use their string
         // form.
         item.setText(new String[] { column.getName(), column.getMongoType(), type == null ? "" : type,
               example instanceof Document || example instanceof List ? DocsTableView.editText(example) : String.valueOf(example) });
      }
      exampleTable.removeAll();
      for (Document document : masked) {
         new TableItem(exampleTable, SWT.NONE).setText(document.toJson());
      }
      exampleTable.getColumn(0).pack();
      for (TableColumn column : dataTable.getColumns()) {
         column.pack();
      }
   }

   /** Copies the selected column's example value. */
   void copyExample() {
      TableItem[] items = dataTable.getSelection();
      // Copies the Example column's text (index 3) of the single selected row; with no rows or
      // several rows selected, nothing is copied.
      if (items.length == 1) {
         Clipboard clipboard = new Clipboard(getDisplay());
         clipboard.setContents(new Object[] { items[0].getText(3) }, new Transfer[] { TextTransfer.getInstance() });
         clipboard.dispose();
      }
   }

   /** Saves the job as a new task under a name asked for, or in place of the task the tab edits. */
   public void save() {
      DataMaskingTask saved;
      if (task == null) {
         InputDialog dialog = new InputDialog(getShell(), "Save Task", "Task name:", "Data Masking " + job.getCollection(),
               name -> name.isBlank() ? "Enter a name" : null);
         if (dialog.open() != Window.OK) {
            return;
         }
         // The task gets a copy, so later edits in the tab don't reach the saved task until it is
         // saved again.
         saved = new DataMaskingTask(dialog.getValue(), job.copy());
         TaskRegistry.getInstance().add(saved, null);
         // Keeping the new task makes the next save replace it instead of asking for a name again.
         task = saved;
      } else {
         // The replacement keeps the task's name, and the tab from then on edits the task that
         // replace returns.
         task = TaskRegistry.getInstance().replace(task, new DataMaskingTask(task.getName(), job.copy()));
      }
   }

   /** Runs the job as its task would, after the same confirmation. */
   void run() {
      // Runs a separate copy under the saved task's name or a default one; nothing runs unless
      // confirmExecution agrees.
      DataMaskingTask run = new DataMaskingTask(task == null ? "Data Masking" : task.getName(), job.copy());
      if (run.confirmExecution(getShell())) {
         run.applyState(true);
      }
   }
}
