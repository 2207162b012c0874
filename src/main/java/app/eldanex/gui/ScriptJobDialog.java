package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.tasks.BaseTask;
import app.tasks.IntelliShellTask;
import t3.eldanex.gui.labels.UnitNumberLabelProvider;
import t3.eldanex.gui.labels.UnitSourceLabelProvider;
import t3.eldanex.gui.labels.UnitStyledLabelProvider;
import t3.eldanex.gui.model.ScriptJob;
import t3.eldanex.gui.model.ScriptJobUnit;
import t3.eldanex.gui.model.ScriptTarget;
import t3.eldanex.gui.model.UnitItem;
import t3.tasks.ui.JobType;
import t3.tasks.ui.TaskContext;
import t3.tasks.ui.TaskToolBar;
import t3.utils.ThrowableMessages;
import t3.utils.export.ContainerRef;
import t3.utils.export.source.DataSource;
import t3.utils.export.source.SourceType;
import t3.utils.tree.TreeItemNode;

/**
 * The IntelliShell script task's editor: its units, each a collection, a script and the file the
 * script is written to. Run writes every unit's script to its file.
 */
class ScriptJobDialog extends TaskContext {

    final MainWindow window;
    final ScriptJob job;
    final Shell shell;
    final TableViewer units;
    final List<UnitItem> items = new ArrayList<>();
    final Text script;
    final Text target;
    final TaskToolBar taskBar;

    /** Opens the dialog on the job, showing the saved task (or null) it is from. */
    ScriptJobDialog(MainWindow window, ScriptJob job, BaseTask task) {
        this.window = window;
        this.job = job;
        savedTask = task;
        shell = new Shell(window.shell, SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setData(this);
        shell.setText(task == null ? "IntelliShell Script" : task.getName());
        shell.setLayout(new GridLayout(4, false));
        units = new TableViewer(shell, SWT.BORDER | SWT.FULL_SELECTION);
        units.getTable().setHeaderVisible(true);
        units.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        units.setContentProvider(ArrayContentProvider.getInstance());
        addColumn("#", 40, new UnitNumberLabelProvider());
        addColumn("Source", 260, new DelegatingStyledCellLabelProvider(new UnitStyledLabelProvider()));
        addColumn("Target", 260, new UnitSourceLabelProvider());
        units.addSelectionChangedListener(e -> showSelected());
        new Label(shell, SWT.NONE).setText("Script:");
        script = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        script.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        script.addModifyListener(e -> {
            if (selected() != null) {
                selected().getUnit().setScript(script.getText());
            }
        });
        new Label(shell, SWT.NONE).setText("Target file:");
        target = new Text(shell, SWT.BORDER);
        target.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        target.addModifyListener(e -> {
            if (selected() != null) {
                selected().getUnit().setTarget(new ScriptTarget(new ContainerRef("file", target.getText())));
                units.update(selected(), null);
            }
        });
        button("Add selected collections", this::addSelected);
        button("Remove", this::removeSelected);
        taskBar = new TaskToolBar(shell, SWT.NONE, this, true, "Run", false, null, List.of(), List.of(), true, true);
        taskBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        for (ScriptJobUnit unit : (List<ScriptJobUnit>) job.getUnits()) {
            items.add(new UnitItem(items.size() + 1, unit));
        }
        units.setInput(items);
        shell.setSize(640, 480);
        shell.open();
    }

    private void addColumn(String title, int width, CellLabelProvider labels) {
        TableViewerColumn column = new TableViewerColumn(units, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        column.setLabelProvider(labels);
    }

    Button button(String text, Runnable action) {
        Button button = new Button(shell, SWT.PUSH);
        button.setText(text);
        button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> action.run()));
        return button;
    }

    UnitItem selected() {
        return (UnitItem) ((IStructuredSelection) units.getSelection()).getFirstElement();
    }

    void showSelected() {
        UnitItem item = selected();
        script.setText(item == null || item.getUnit().getScript() == null ? "" : item.getUnit().getScript());
        target.setText(item == null ? "" : item.getTargetText());
    }

    /** Adds a unit for each collection selected in the object tree, its script file in the data folder. */
    void addSelected() {
        for (Object node : window.getCurrentSelection().collections) {
            TreeItemNode collection = (TreeItemNode) node;
            ScriptJobUnit unit = ScriptJobUnit.create(null, new DataSource(SourceType.COLLECTION,
                    collection.getConnection().getId(), collection.getDatabaseName(), collection.getCollectionName()));
            unit.setScript("db.getCollection(\"" + collection.getCollectionName() + "\").find({})");
            unit.setTarget(new ScriptTarget(new ContainerRef("file", MainWindow.dataFolder()
                    .resolve(collection.getCollectionName() + unit.getFileExtension()).toString())));
            job.getUnits().add(unit);
            items.add(new UnitItem(items.size() + 1, unit));
        }
        renumber();
    }

    void removeSelected() {
        UnitItem item = selected();
        if (item != null) {
            job.getUnits().remove(item.getUnit());
            items.remove(item);
            renumber();
        }
    }

    /** Numbers the units from 1 in their order. */
    void renumber() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIndex(i + 1);
            items.get(i).getUnit().setUnitNumber(i + 1);
        }
        units.refresh();
    }

    @Override
    public JobType getTaskType() {
        return JobType.INTELLISHELL_SCRIPT;
    }

    @Override
    public BaseTask createTask(String name) {
        return new IntelliShellTask(name, job.copy());
    }

    /** Shows the task in a dialog of its own, in place of this one. */
    @Override
    public void load(BaseTask task) {
        shell.close();
        task.accept(null);
    }

    /** Writes each unit's script to its target file. */
    @Override
    public void run() {
        try {
            IntelliShellTask.writeScripts(job);
            window.setStatus("Wrote " + job.getUnits().size() + " script(s)");
        } catch (RuntimeException e) {
            MessageDialog.openError(shell, "IntelliShell Script", "Unable to write the scripts:\n" + ThrowableMessages.messageOf(e));
        }
    }
}
