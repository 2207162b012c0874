/*
 * Builds the reschema editor tab for the first entry of a job. The tab shows a label naming the
 * source collection, a table of target collections with their kept fields, three text rows for a
 * new target, and buttons that add, remove, save and run. The table is only a view: addTarget and
 * removeTarget change the entry's target list in place, then call refresh, which rebuilds every
 * row from that list. Save and run each build a ReschemaTask from job.duplicate(). Save also keeps
 * the new task in the task field, so a later save replaces it instead of asking for a name.
 */
package t3.eldanex.gui.reschema;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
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
import app.tasks.ReschemaTask;
import app.tasks.TaskRegistry;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.CollectionKey;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.tabs.PinnableTabFolder;

/**
 * The reschema editor: one source collection and the target collections its documents are copied
 * into, each with the fields it keeps; saves the job as a task and runs it.
 */
public class ReschemaTab extends Composite {
    final ReschemaJob job;
    /**
     * Only the job's first entry is shown and edited; its target list is changed in place by
     * addTarget and removeTarget.
     */
    final ReschemaEntry entry;
    /** The saved task the tab edits, or null for a new one. */
    BaseTask task;
    final Table targets;
    final Text database;
    final Text collection;
    final Text fields;
    public final CTabItem tabItem;

    public ReschemaTab(PinnableTabFolder folder, ReschemaJob job, BaseTask task) {
        super(folder, SWT.NONE);
        this.job = job;
        this.entry = job.getEntries().get(0);
        this.task = task;
        // Eight columns: the source label and the table span all eight, each text row is a label
        // plus a field spanning seven, and the buttons take one cell each.
        setLayout(new GridLayout(8, false));
        Label source = new Label(this, SWT.NONE);
        source.setText("Source: " + entry.getSourceEntry().getCollection());
        source.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 8, 1));
        targets = new Table(this, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
        targets.setHeaderVisible(true);
        targets.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 8, 1));
        new TableColumn(targets, SWT.NONE).setText("Target collection");
        new TableColumn(targets, SWT.NONE).setText("Fields");
        database = text("Database:", entry.getSourceEntry().getCollection().database());
        collection = text("Collection:", "");
        fields = text("Fields (comma-separated, none: all):", "");
        button("Add Target").addListener(SWT.Selection, e -> addTarget());
        button("Remove Target").addListener(SWT.Selection, e -> removeTarget());
        // The Save Task button exists only with the TASKS feature; Run is added either way.
        if (FeatureChecker.hasFeature(FeatureFlag.TASKS)) {
            button("Save Task").addListener(SWT.Selection, e -> save());
        }
        button("Run").addListener(SWT.Selection, e -> run());
        tabItem = folder.newItem("Reschema: " + entry.getSourceEntry().getCollection(), this)
                .image(IconProvider.getImage(IconId.Reschema)).build();
        // Closing the tab item disposes this composite with it.
        tabItem.addDisposeListener(e -> dispose());
        refresh();
    }

    /** Opens the tab on the job, in front; the task is the saved one it edits, or null. */
    public static void open(ReschemaJob job, BaseTask task) {
        PinnableTabFolder folder = MainWindow.getInstance().getEditorTabs();
        // Selecting the new tab item brings it to the front of the main window's editor tabs.
        folder.setSelection(new ReschemaTab(folder, job, task).tabItem);
    }

    private Text text(String label, String value) {
        new Label(this, SWT.NONE).setText(label);
        Text text = new Text(this, SWT.BORDER);
        text.setText(value);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 7, 1));
        return text;
    }

    private Button button(String text) {
        Button button = new Button(this, SWT.PUSH);
        button.setText(text);
        return button;
    }

    void refresh() {
        targets.removeAll();
        // Rows follow the order of the target list, so a table selection index is also the list
        // index that removeTarget removes.
        for (CollectionEntry target : entry.getTargetEntries()) {
            new TableItem(targets, SWT.NONE).setText(new String[] { target.getCollection().toString(),
                    target.getFields().isEmpty() ? "(all)" : String.join(", ", target.getFields()) });
        }
        for (TableColumn column : targets.getColumns()) {
            column.pack();
        }
    }

    /** Adds the target collection typed below, on the source's connection. */
    void addTarget() {
        // A blank collection name adds nothing and leaves the typed fields as they are.
        if (collection.getText().isBlank()) {
            return;
        }
        // Empty pieces are dropped: "a, ,b" gives [a, b], and an empty field gives an empty list,
        // which refresh shows as (all).
        List<String> kept = Arrays.stream(fields.getText().split(",")).map(String::trim).filter(f -> !f.isEmpty()).toList();
        // The target always takes the source's connection id; only the database and collection
        // come from the text fields.
        CollectionKey key = new CollectionKey(database.getText().trim(), collection.getText().trim(),
                entry.getSourceEntry().getCollection().connectionId());
        entry.getTargetEntries().add(new CollectionEntry(key, kept));
        // The database field is not cleared, so it keeps its value for the next target.
        collection.setText("");
        fields.setText("");
        refresh();
    }

    void removeTarget() {
        int index = targets.getSelectionIndex();
        // An index of -1 means no row is selected, and nothing is removed.
        if (index >= 0) {
            entry.getTargetEntries().remove(index);
            refresh();
        }
    }

    /** Saves the job as a new task under a name asked for, or in place of the task the tab edits. */
    public void save() {
        if (task == null) {
            InputDialog dialog = new InputDialog(getShell(), "Save Task", "Task name:",
                    "Reschema " + entry.getSourceEntry().getCollection(), name -> name.isBlank() ? "Enter a name" : null);
            if (dialog.open() != Window.OK) {
                return;
            }
            // Storing the new task means the next save takes the replace branch and asks for no
            // name.
            task = new ReschemaTask(dialog.getValue(), job.duplicate());
            TaskRegistry.getInstance().add(task, null);
        } else {
            // The name stays the same; the task field now holds what replace returns.
            task = TaskRegistry.getInstance().replace(task, new ReschemaTask(task.getName(), job.duplicate()));
        }
    }

    /** Runs the job as its task would, after the same confirmation. */
    void run() {
        // An unsaved job runs under the name Reschema, a saved one under its task's name.
        ReschemaTask run = new ReschemaTask(task == null ? "Reschema" : task.getName(), job.duplicate());
        // applyState(true) runs only if the user confirms; cancelling skips it.
        if (run.confirmExecution(getShell())) {
            run.applyState(true);
        }
    }
}
