/*
 * Builds a non-modal shell whose fields start from the first unit's format, query and the parent
 * folder of its target file. Each call to job() rebuilds the export from what the widgets hold at
 * that moment. The source units supply only connection, database and collection; format, query and
 * target path always come from the widgets. As a TaskContext, the dialog is passed to the
 * TaskToolBar, and its getTaskType, createTask, load and run overrides are the context's
 * callbacks.
 */
package app.eldanex.gui;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.tasks.BaseTask;
import app.tasks.ExportTask;
import t3.tasks.ui.JobType;
import t3.tasks.ui.TaskContext;
import t3.tasks.ui.TaskToolBar;
import t3.utils.export.ExportFormat;
import t3.utils.export.ExportSettings;
import t3.utils.export.ExportJob;
import t3.utils.export.units.ExportUnit;
import t3.utils.tree.TreeItemNode;

/**
 * The export editor: exports the collections selected in the object tree, each to a file named
 * after it in the target folder, in the format picked, optionally only a query's result.
 */
class ExportDialog extends TaskContext {

    final MainWindow window;
    /** The collections to export, as units; their format, query and target are the dialog's. */
    final List<ExportUnit> sources;
    final Shell shell;
    /**
     * formats and formatButtons are filled in the same order over ExportFormat.values(), so index
     * i in one matches index i in the other; format() relies on this.
     */
    final List<ExportItem> formats = new ArrayList<>();
    final List<Button> formatButtons = new ArrayList<>();
    final Text query;
    final Text folder;
    final Label errors;
    final TaskToolBar taskBar;

    /** Opens the dialog on the collections selected in the main window's object tree. */
    static ExportDialog open(MainWindow window) {
        TreeItemSelection selection = window.getCurrentSelection();
        // An empty selection returns null instead of a dialog, so callers must check for null.
        if (selection.collections.isEmpty()) {
            window.setStatus("Select the collections to export");
            return null;
        }
        List<ExportUnit> sources = new ArrayList<>();
        for (Object node : selection.collections) {
            TreeItemNode item = (TreeItemNode) node;
            // Each unit gets no query, JSON and a bare relative path named after the collection;
            // Paths.get("orders").getParent() is null, so the folder field starts empty.
            sources.add(new ExportUnit(item.getConnection().getId(), item.getDatabaseName(), item.getCollectionName(),
                    null, ExportFormat.JSON, Paths.get(item.getCollectionName())));
        }
        return new ExportDialog(window, sources, null);
    }

    /** Opens the dialog on the units' collections, showing the saved task (or null) they are from. */
    ExportDialog(MainWindow window, List<ExportUnit> sources, BaseTask task) {
        this.window = window;
        this.sources = sources;
        savedTask = task;
        // sources must not be empty, since get(0) here and the reduce(...).get() below throw on an
        // empty list; open() only gets here with at least one collection.
        ExportUnit first = sources.get(0);
        shell = new Shell(window.shell, SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setData(this);
        // With no task and three units the title reads "Export - 3 collections"; with a task named
        // Nightly and one unit it reads "Nightly - 1 collection".
        shell.setText((task == null ? "Export - " : task.getName() + " - ") + sources.size()
                + (sources.size() == 1 ? " collection" : " collections"));
        shell.setLayout(new GridLayout(3, false));
        new Label(shell, SWT.NONE).setText("Collections:");
        Label names = new Label(shell, SWT.NONE);
        // Collection names are joined with ", ", so orders and users show as "orders, users".
        names.setText(sources.stream().map(ExportUnit::getCollection).reduce((a, b) -> a + ", " + b).get());
        names.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        for (ExportFormat format : ExportFormat.values()) {
            formats.add(new ExportItem(new ShellProvider(), format.name(), format, format == first.getFormat()));
        }
        new Label(shell, SWT.NONE).setText("Format:");
        Composite formatRow = new Composite(shell, SWT.NONE);
        formatRow.setLayout(new RowLayout());
        formatRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        for (ExportItem item : formats) {
            // Radio buttons that share a composite are mutually exclusive in SWT, so selecting one
            // format clears the others.
            Button button = new Button(formatRow, SWT.RADIO);
            button.setText(item.getName());
            button.setSelection(item.isSelected());
            formatButtons.add(button);
        }
        new Label(shell, SWT.NONE).setText("Query:");
        query = new Text(shell, SWT.BORDER);
        query.setMessage("{} exports the whole collection");
        // A null query is shown as empty text, which job() turns back into null.
        query.setText(first.getQuery() == null ? "" : first.getQuery());
        query.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        new Label(shell, SWT.NONE).setText("Target folder:");
        folder = new Text(shell, SWT.BORDER);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Path parent = first.getTargetFile().getParent();
        folder.setText(parent == null ? "" : parent.toString());
        Button browse = new Button(shell, SWT.PUSH);
        browse.setText("Browse...");
        browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> browse()));
        errors = new Label(shell, SWT.WRAP);
        errors.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        taskBar = new TaskToolBar(shell, SWT.NONE, this, true, "Export", false, null, List.of(), List.of(), true, true);
        taskBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        shell.setSize(560, 300);
        shell.open();
    }

    void browse() {
        DirectoryDialog dialog = new DirectoryDialog(shell);
        // The folder chooser starts at the folder typed so far. On cancel it returns null and the
        // field is left as it was.
        dialog.setFilterPath(folder.getText());
        String path = dialog.open();
        if (path != null) {
            folder.setText(path);
        }
    }

    /** The format picked. */
    ExportFormat format() {
        // Returns the format of the first selected button; if no button is selected, it falls back
        // to JSON.
        for (int i = 0; i < formats.size(); i++) {
            if (formatButtons.get(i).getSelection()) {
                return formats.get(i).getFormat();
            }
        }
        return ExportFormat.JSON;
    }

    /** The export job the dialog shows: one unit per collection. */
    ExportJob job() {
        // A blank query becomes null (the whole collection), and any other query is trimmed.
        String filter = query.getText().isBlank() ? null : query.getText().trim();
        List<ExportUnit> units = new ArrayList<>();
        for (ExportUnit source : sources) {
            // Each target is the trimmed folder joined with the collection name followed directly
            // by the format's extension; if the extension is ".json", folder /tmp/out and
            // collection orders give /tmp/out/orders.json.
            units.add(new ExportUnit(source.getConnectionId(), source.getDatabase(), source.getCollection(), filter,
                    format(), Paths.get(folder.getText().trim(), source.getCollection() + format().getExtension())));
        }
        // Every job gets fresh default ExportSettings; the dialog has no field for them.
        return new ExportJob(units, new ExportSettings());
    }

    @Override
    public JobType getTaskType() {
        return JobType.EXPORT;
    }

    @Override
    public BaseTask createTask(String name) {
        // The saved task is a snapshot of the widgets taken through job() at the time of saving.
        return ExportTask.create(name, job());
    }

    /** Shows the task in a dialog of its own, in place of this one. */
    @Override
    public void load(BaseTask task) {
        shell.close();
        task.accept(null);
    }

    /** Runs the export in the background, or shows why it cannot run. */
    @Override
    public void run() {
        // The job is built once and that same object is both validated and run, so the export uses
        // exactly what was checked.
        ExportJob job = job();
        List<String> problems = job.getValidationErrors();
        // The label is set even when there are no problems, which clears messages from an earlier
        // attempt; the re-layout sizes the wrapped lines.
        errors.setText(String.join("\n", problems));
        shell.layout(true, true);
        if (problems.isEmpty()) {
            // The dialog closes only after a valid job has been handed to the window; otherwise it
            // stays open so the fields can be corrected.
            window.runExport(job, true);
            shell.close();
        }
    }
}
