package app.eldanex.gui;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.utils.export.ExportFormat;
import t3.utils.export.ExportSettings;
import t3.utils.export.PipelineStage;
import t3.utils.export.units.ExportUnit;
import t3.utils.tree.TreeItemNode;

/**
 * The export editor: exports the collections selected in the object tree, each to a file named
 * after it in the target folder, in the format picked, optionally only a query's result.
 */
class ExportDialog {

    final JobExecutor window;
    final List<TreeItemNode> collections;
    final Shell shell;
    final List<ExportItem> formats = new ArrayList<>();
    final List<Button> formatButtons = new ArrayList<>();
    final Text query;
    final Text folder;
    final Label errors;
    final Button exportButton;

    /** Opens the dialog on the collections selected in the main window's object tree. */
    static ExportDialog open(JobExecutor window) {
        TreeItemSelection selection = window.getCurrentSelection();
        if (selection.collections.isEmpty()) {
            window.setStatus("Select the collections to export");
            return null;
        }
        return new ExportDialog(window, new ArrayList<>(selection.collections));
    }

    ExportDialog(JobExecutor window, List<TreeItemNode> collections) {
        this.window = window;
        this.collections = collections;
        shell = new Shell(window.shell, SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setData(this);
        shell.setText("Export - " + collections.size() + (collections.size() == 1 ? " collection" : " collections"));
        shell.setLayout(new GridLayout(3, false));
        new Label(shell, SWT.NONE).setText("Format:");
        Label names = new Label(shell, SWT.NONE);
        names.setText(collections.stream().map(TreeItemNode::getCollectionName).reduce((a, b) -> a + ", " + b).get());
        names.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        formats.add(new ExportItem(new AppController(), "JSON", ExportFormat.JSON, true));
        formats.add(new ExportItem(new AppController(), "CSV", ExportFormat.CSV, false));
        for (ExportItem item : formats) {
            Button button = new Button(shell, SWT.RADIO);
            button.setText(item.getName());
            button.setSelection(item.isSelected());
            button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
            formatButtons.add(button);
        }
        new Label(shell, SWT.NONE).setText("Query:");
        query = new Text(shell, SWT.BORDER);
        query.setMessage("{} exports the whole collection");
        query.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        new Label(shell, SWT.NONE).setText("Target folder:");
        folder = new Text(shell, SWT.BORDER);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button browse = new Button(shell, SWT.PUSH);
        browse.setText("Browse...");
        browse.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> browse()));
        errors = new Label(shell, SWT.WRAP);
        errors.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        Label spacer = new Label(shell, SWT.NONE);
        spacer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(2, true));
        exportButton = new Button(buttons, SWT.PUSH);
        exportButton.setText("Export");
        exportButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> export()));
        Button cancel = new Button(buttons, SWT.PUSH);
        cancel.setText("Cancel");
        cancel.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> shell.close()));
        shell.setDefaultButton(exportButton);
        shell.setSize(520, 300);
        shell.open();
    }

    void browse() {
        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setFilterPath(folder.getText());
        String path = dialog.open();
        if (path != null) {
            folder.setText(path);
        }
    }

    /** The format picked. */
    ExportFormat format() {
        for (int i = 0; i < formats.size(); i++) {
            if (formatButtons.get(i).getSelection()) {
                return formats.get(i).getFormat();
            }
        }
        return ExportFormat.JSON;
    }

    /** The export job the dialog shows: one unit per collection. */
    PipelineStage job() {
        String filter = query.getText().isBlank() ? null : query.getText().trim();
        List<ExportUnit> units = new ArrayList<>();
        for (TreeItemNode node : collections) {
            units.add(new ExportUnit(node.getConnection().getId(), node.getDatabaseName(), node.getCollectionName(),
                    filter, format(), Paths.get(folder.getText().trim(), node.getCollectionName() + format().getExtension())));
        }
        return new PipelineStage(units, new ExportSettings());
    }

    /** Runs the export in the background, or shows why it cannot run. */
    void export() {
        PipelineStage job = job();
        List<String> problems = job.getValidationErrors();
        errors.setText(String.join("\n", problems));
        shell.layout(true, true);
        if (problems.isEmpty()) {
            window.runExport(job, false);
            shell.close();
        }
    }
}
