/*
 * Lets the user analyse the field schema of one collection and export the result. run reads the
 * chosen mode, limit, query and sort, starts a SchemaAnalysisTask on its own thread, and polls its
 * progress through display timers. The task reports back through the AnalysisListener callbacks,
 * which hand over to ended on the display. ended fills the field tree and stores the
 * AnalysisStatus in result, which the CSV and Word exports then read. The task field is shared by
 * run, the progress poll, the Cancel button and the dispose listener; a newer run replaces it, and
 * the progress poll of the older run stops.
 */
package app.eldanex.gui;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import aggregation.analysis.AnalysisListener;
import aggregation.analysis.SchemaAnalysisTask;
import app.report.export.CsvReportWriter;
import app.report.export.DocxDocument;
import app.report.export.DocxReportWriter;
import t3.report.model.AnalysisStatus;
import t3.report.model.SchemaElement;
import t3.schema.AnalysisMode;
import t3.schema.AnalysisSource;
import t3.utils.NamedThread;
import t3.utils.ThrowableMessages;
import t3.utils.swt.DisplayProvider;
import t3.utils.tree.TreeItemNode;

/**
 * Analyses the schema of one collection: which documents to read (all, first, last or random N,
 * with a query and sort), the run with its progress, the field tree found, and its export as CSV
 * or Word report. Opened from the object tree's collection menu.
 */
class SchemaAnalysisDialog implements AnalysisListener {

    final TreeItemNode collection;
    final Shell shell;
    /**
     * Holds one radio button per AnalysisMode value, in the order of AnalysisMode.values(), which
     * getMode relies on.
     */
    final Button[] modeButtons = new Button[AnalysisMode.values().length];
    final Spinner limit;
    final Text query;
    final Text sort;
    final Button runButton;
    final Button cancelButton;
    final ProgressBar progress;
    final Label status;
    final TreeViewer fields;
    final Button csvButton;
    final Button docxButton;
    /**
     * The analysis most recently started by run, or null before the first run.
     */
    SchemaAnalysisTask task;
    /** The result of the last analysis that finished, or null. */
    AnalysisStatus result;

    /** Opens the dialog on the collection selected in the main window's object tree. */
    static SchemaAnalysisDialog open(MainWindow window) {
        // Only the first selected collection is analysed. With none selected, the status bar says
        // so and no dialog opens.
        TreeItemSelection selection = window.getCurrentSelection();
        if (selection.collections.isEmpty()) {
            window.setStatus("Select a collection to analyze");
            return null;
        }
        return new SchemaAnalysisDialog(window.shell, (TreeItemNode) selection.collections.get(0));
    }

    SchemaAnalysisDialog(Shell parent, TreeItemNode collection) {
        this.collection = collection;
        shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText("Schema Analysis - " + collection.getDatabaseName() + "." + collection.getCollectionName());
        shell.setData(this);
        // The grid has four columns. Each row below fills them, either as a label plus a field
        // spanning three, as buttons plus a control spanning two, or as one control spanning all
        // four.
        shell.setLayout(new GridLayout(4, false));

        String[] modeNames = { "All documents", "First", "Last", "Random" };
        Composite modes = new Composite(shell, SWT.NONE);
        // Six columns fit the four radio buttons, the spinner and its label on one row.
        modes.setLayout(new GridLayout(6, false));
        modes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
        for (int i = 0; i < modeButtons.length; i++) {
            modeButtons[i] = new Button(modes, SWT.RADIO);
            modeButtons[i].setText(modeNames[i]);
        }
        modeButtons[0].setSelection(true);
        limit = new Spinner(modes, SWT.BORDER);
        // Starts at 100 and ranges from 1 to Integer.MAX_VALUE, with no decimal digits, a step of
        // 1 and a page step of 100.
        limit.setValues(100, 1, Integer.MAX_VALUE, 0, 1, 100);
        new Label(modes, SWT.NONE).setText("documents");

        query = addJsonField("Query:");
        sort = addJsonField("Sort:");

        runButton = new Button(shell, SWT.PUSH);
        runButton.setText("Run");
        runButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> run()));
        cancelButton = new Button(shell, SWT.PUSH);
        cancelButton.setText("Cancel");
        cancelButton.setEnabled(false);
        // Cancel is enabled only after run has assigned task, so task is not null when this runs.
        cancelButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> task.cancel()));
        progress = new ProgressBar(shell, SWT.HORIZONTAL);
        progress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        status = new Label(shell, SWT.WRAP);
        status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));

        fields = new TreeViewer(shell, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
        fields.getTree().setHeaderVisible(true);
        fields.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        fields.setContentProvider(new FieldContentProvider());
        addColumn("Field", 200, SchemaElement::getKey);
        addColumn("Types", 260, field -> field.getTypes().stream()
                .map(type -> type.getTypeName() + " (" + percent(type.getTypeProbability()) + ")")
                .collect(Collectors.joining(", ")));
        addColumn("Count", 80, field -> String.valueOf(field.getTotalCount()));
        addColumn("Share of documents", 140, field -> percent(field.getGlobalProbability()));

        csvButton = new Button(shell, SWT.PUSH);
        csvButton.setText("Export CSV...");
        csvButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> chooseFile("*.csv", "schema.csv", this::exportCsv)));
        docxButton = new Button(shell, SWT.PUSH);
        docxButton.setText("Export Word...");
        docxButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(
                e -> chooseFile("*.docx", "schema.docx", this::exportDocx)));
        setExportEnabled(false);
        Button close = new Button(shell, SWT.PUSH);
        close.setText("Close");
        close.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
        close.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> shell.close()));
        // Closing the dialog cancels a running analysis. After that, showProgress and ended also
        // stop touching widgets once the shell is disposed.
        shell.addDisposeListener(e -> {
            if (task != null) {
                task.cancel();
            }
        });
        shell.setSize(760, 600);
        shell.open();
    }

    /**
     * Adds a label and a text field spanning the remaining three grid columns. An empty field
     * stands for no query or sort, because run turns blank text into null.
     */
    private Text addJsonField(String label) {
        new Label(shell, SWT.NONE).setText(label);
        Text text = new Text(shell, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        text.setMessage("{}");
        return text;
    }

    /**
     * Each column turns a SchemaElement into its cell text through the given function; the cast
     * holds because the content provider yields SchemaElements.
     */
    private void addColumn(String title, int width, Function<SchemaElement, String> column) {
        TreeViewerColumn viewerColumn = new TreeViewerColumn(fields, SWT.NONE);
        viewerColumn.getColumn().setText(title);
        viewerColumn.getColumn().setWidth(width);
        viewerColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return column.apply((SchemaElement) element);
            }
        });
    }

    /** The fields of a field's object types and the positions of its array types. */
    static class FieldContentProvider extends ArrayContentProvider implements ITreeContentProvider {
        /**
         * Children come from SchemaElement.getChildren. getParent returns null, so the viewer gets
         * no parent links.
         */
        @Override
        public Object[] getChildren(Object parent) {
            return ((SchemaElement) parent).getChildren().toArray();
        }

        @Override
        public Object getParent(Object element) {
            return null;
        }

        @Override
        public boolean hasChildren(Object element) {
            return getChildren(element).length > 0;
        }
    }

    /**
     * Formats a share from 0 to 1 as a percentage with one decimal, for example 0.256 gives "25.6
     * %".
     */
    static String percent(double share) {
        return String.format("%.1f %%", share * 100);
    }

    AnalysisMode getMode() {
        // Maps the selected radio button back to the mode at the same index; AnalysisMode.ALL_DOCS
        // is the fallback if none is selected.
        for (int i = 0; i < modeButtons.length; i++) {
            if (modeButtons[i].getSelection()) {
                return AnalysisMode.values()[i];
            }
        }
        return AnalysisMode.ALL_DOCS;
    }

    /** Starts the analysis in the background and follows its progress. */
    void run() {
        AnalysisMode mode = getMode();
        // Clears the previous result and tree, and disables export, before starting, so an export
        // can never read a stale result.
        result = null;
        fields.setInput(null);
        setExportEnabled(false);
        runButton.setEnabled(false);
        cancelButton.setEnabled(true);
        progress.setSelection(0);
        status.setText("Analyzing...");
        // Passes null for a blank query or sort and a limit of 0 for all documents. The dialog
        // itself is passed as the listener that receives the outcome.
        task = new SchemaAnalysisTask(
                new AnalysisSource(collection.getConnection(), collection.getDatabaseName(), collection.getCollectionName()),
                blankToNull(query.getText()), blankToNull(sort.getText()), mode,
                mode == AnalysisMode.ALL_DOCS ? 0 : limit.getSelection(), false, this);
        new NamedThread(task, "Schema analysis").start();
        // The first poll runs at once, and each later poll is scheduled from the one before.
        showProgress(task);
    }

    private static String blankToNull(String text) {
        return text.isBlank() ? null : text;
    }

    private void showProgress(SchemaAnalysisTask running) {
        // Polling stops when the dialog is closed, when a newer run has replaced this task, or
        // when the task has finished.
        if (shell.isDisposed() || running != task || running.isFinished()) {
            return;
        }
        // Uses a maximum of at least 1 so the bar has a valid range before the total is known; the
        // cast narrows the total to an int.
        progress.setMaximum((int) Math.max(1, running.getTotalDocs()));
        progress.setSelection(running.getProcessedCount());
        // Checks again every 100 ms on the display thread.
        shell.getDisplay().timerExec(100, () -> showProgress(running));
    }

    @Override
    public void onFinished(AnalysisStatus analysis) {
        // The callbacks do not touch widgets themselves; each passes its outcome to ended through
        // DisplayProvider.asyncExec.
        DisplayProvider.asyncExec(() -> ended(analysis, "Analyzed " + analysis.getAnalyzedDocumentCount() + " of "
                + analysis.getTotalCount() + " documents"));
    }

    @Override
    public void onAborted(AnalysisStatus analysis, String message) {
        DisplayProvider.asyncExec(() -> ended(analysis, message));
    }

    @Override
    public void onError(AnalysisStatus analysis, String message, Throwable error) {
        // An error passes a null status, so result stays null and export stays disabled. The
        // message is followed by the error's message on a new line.
        DisplayProvider.asyncExec(() -> ended(null, message + "\n" + ThrowableMessages.messageOf(error)));
    }

    /** Shows how the analysis ended: the fields found, or the error. */
    private void ended(AnalysisStatus analysis, String message) {
        // The dialog may already be closed by the time this queued call runs.
        if (shell.isDisposed()) {
            return;
        }
        result = analysis;
        runButton.setEnabled(true);
        cancelButton.setEnabled(false);
        if (analysis != null) {
            // Fills the bar completely, scaled to the number of documents actually analysed, with
            // at least 1.
            progress.setMaximum((int) Math.max(1, analysis.getAnalyzedDocumentCount()));
            progress.setSelection(progress.getMaximum());
            // The tree root itself is not shown; its children are the top-level rows.
            fields.setInput(analysis.tree.getChildren());
            fields.expandAll();
        }
        // Export is enabled exactly when a result is present, which is what exportCsv and
        // exportDocx rely on.
        setExportEnabled(analysis != null);
        status.setText(message);
        shell.layout();
    }

    private void setExportEnabled(boolean enabled) {
        csvButton.setEnabled(enabled);
        docxButton.setEnabled(enabled);
    }

    /**
     * The dialog asks before overwriting an existing file. A cancelled dialog returns null, and
     * then nothing is exported.
     */
    private void chooseFile(String extension, String name, Consumer<File> export) {
        FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setFilterExtensions(new String[] { extension });
        dialog.setFileName(name);
        dialog.setOverwrite(true);
        String path = dialog.open();
        if (path != null) {
            export.accept(new File(path));
        }
    }

    CompletableFuture<?> exportCsv(File file) {
        // Writes result, which is non-null whenever the export buttons are enabled; progress
        // messages go to the status label.
        return saved(new CsvReportWriter(result).export(file, this::showStatus), file);
    }

    CompletableFuture<?> exportDocx(File file) {
        return saved(new DocxReportWriter(result).generate(shell, new DocxDocument(), file, this::showStatus), file);
    }

    /** Tells when the report is written, or why not. */
    private CompletableFuture<?> saved(CompletableFuture<?> written, File file) {
        // Disables both export buttons while a report is being written, so a second export cannot
        // start until this one completes.
        setExportEnabled(false);
        return written.whenComplete((value, error) -> {
            // Re-enables export when the write completes, whether it succeeded or failed, unless
            // the dialog has been closed in the meantime.
            if (!shell.isDisposed()) {
                setExportEnabled(true);
            }
            showStatus(error == null ? "Saved " + file : "Export failed: " + ThrowableMessages.messageOf(error));
        });
    }

    private void showStatus(String text) {
        // Guards against the label being disposed when a late progress or completion message
        // arrives.
        if (!status.isDisposed()) {
            status.setText(text);
        }
    }
}
