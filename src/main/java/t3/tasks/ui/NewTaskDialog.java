/*
 * Shows a dialog of radio buttons where the user picks which kind of task to create, and keeps the
 * chosen JobType in selectedType. The Import and SQL Migration rows have visible OptionSelectors
 * for choosing a subtype; the other rows get hidden selectors. Radio listeners call the select*
 * methods, and the selectors' onSelect callbacks also write selectedType. create must finish
 * super.create and fetch the OK button before restoreLastSelection runs, because every select*
 * method enables that button. close saves the chosen type under "lastSelected", and
 * restoreLastSelection reads it back the next time the dialog opens.
 */
package t3.tasks.ui;

import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.OptionSelector;
import t3.utils.gui.dialogs.BaseDialog;
import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.GridLayoutBuilder;

public class NewTaskDialog extends BaseDialog {
    /**
     * Store named "newTaskDialog"; its "lastSelected" key carries the previous choice from one
     * opening of the dialog to the next.
     */
    private PropertyStore propertyStore = PropertyStores.instance().store("newTaskDialog");
    private Button importButton;
    OptionSelector typeSelector;
    private Button migrationButton;
    OptionSelector migrationSelector;
    private Button compareButton;
    private Button exportButton;
    private Button reschemaButton;
    private Button maskingButton;
    private Button intelliShellButton;
    /**
     * Null until create fetches it, so none of the select* methods may run before create.
     */
    private Button okButton;
    /**
     * Stays null until a choice is made, so getSelectedType and close must both allow for null.
     */
    private JobType selectedType;

    public NewTaskDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite)super.createDialogArea(parent);
        // Two columns, radio button on the left and selector on the right; each row needs exactly
        // two controls to keep the grid aligned.
        area.setLayout(GridLayoutBuilder.gridLayout().numColumns(2).margins(8, 8, 8, 0).build());
        area.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
        Label label = new Label(area, SWT.NONE);
        // Spans both columns so the prompt takes a whole row of its own.
        label.setLayoutData(GridDataBuilderFactory.newData().span(2, 1).build());
        label.setText("Select the type of task you would like to create:\n");
        this.importButton = new Button(area, SWT.RADIO);
        this.importButton.setLayoutData(GridDataBuilderFactory.newData().build());
        this.importButton.setText("Import");
        this.typeSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        // Six import formats are offered, and JSON_IMPORT is selected at first.
        this.typeSelector.setOptions(Arrays.asList(new JobType[]{JobType.JSON_IMPORT, JobType.CSV_IMPORT, JobType.SQL_IMPORT, JobType.BSON_FOLDER_IMPORT, JobType.BSON_ARCHIVE_IMPORT, JobType.COLLECTION_IMPORT}), JobType.JSON_IMPORT);
        // Picking a format writes selectedType directly and leaves the radio buttons alone; the
        // selector only responds while selectImport has enabled it.
        this.typeSelector.setOnSelect((Consumer<JobType>) (x) -> {
            this.selectedType = x;
        });
        // Stays disabled until the Import radio is chosen, at which point selectImport enables it.
        this.typeSelector.setEnabled(false);
        this.typeSelector.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).build());
        this.importButton.addSelectionListener(new ImportListener(this));
        this.migrationButton = new Button(area, SWT.RADIO);
        this.migrationButton.setLayoutData(GridDataBuilderFactory.newData().build());
        this.migrationButton.setText("SQL Migration");
        this.migrationSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        // Unlike typeSelector it is not disabled here; the select* methods later set whether it is
        // enabled.
        this.migrationSelector.setOptions(Arrays.asList(new JobType[]{JobType.MIGRATION_FROM_SQL, JobType.MIGRATION_TO_SQL}), JobType.MIGRATION_FROM_SQL);
        this.migrationSelector.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).build());
        this.migrationButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Reuses the migration selector's current choice, so the direction picked earlier
                // is kept. The cast is needed because getSelection is not typed to JobType.
                NewTaskDialog.this.selectMigration((JobType)NewTaskDialog.this.migrationSelector.getSelection());
            }
        });
        this.migrationSelector.setOnSelect((Consumer<JobType>) (x) -> {
            this.selectedType = x;
        });
        this.compareButton = new Button(area, SWT.RADIO);
        this.compareButton.setLayoutData(GridDataBuilderFactory.newData().build());
        this.compareButton.setText("Data Compare && Sync");
        this.compareButton.addSelectionListener(new CompareListener(this));
        // Hidden placeholder that fills the right column, so the next radio button starts a new
        // row.
        OptionSelector compareSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        compareSelector.setVisible(false);
        this.exportButton = new Button(area, SWT.RADIO);
        this.exportButton.setLayoutData(GridDataBuilderFactory.newData().build());
        this.exportButton.setText("Export");
        this.exportButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                NewTaskDialog.this.selectExport();
            }
        });
        // Same hidden placeholder role, keeping Export's row at two cells.
        OptionSelector exportSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        exportSelector.setVisible(false);
        this.maskingButton = new Button(area, SWT.RADIO);
        this.maskingButton.setText("Data Masking");
        this.maskingButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                NewTaskDialog.this.selectDataMasking();
            }
        });
        // Placeholder for the Data Masking row.
        OptionSelector maskingSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        maskingSelector.setVisible(false);
        this.reschemaButton = new Button(area, SWT.RADIO);
        this.reschemaButton.setLayoutData(GridDataBuilderFactory.newData().build());
        this.reschemaButton.setText("Reschema");
        this.reschemaButton.addSelectionListener(new ReschemaListener(this));
        // Placeholder for the Reschema row.
        OptionSelector reschemaSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        reschemaSelector.setVisible(false);

        this.intelliShellButton = new Button(area, SWT.RADIO);
        this.intelliShellButton.setLayoutData(GridDataBuilderFactory.newData().build());
        this.intelliShellButton.setText("IntelliShell Script");
        this.intelliShellButton.addSelectionListener(new IntelliShellListener(this));
        // Placeholder for the IntelliShell row, which completes the last row of the grid.
        OptionSelector intelliShellSelector = new OptionSelector(area, (Function<JobType, String>) JobType::getDescription);
        intelliShellSelector.setVisible(false);

        return area;
    }

    private void restoreLastSelection() {
        // If the key is absent or empty, the dialog falls back to Import with JSON_IMPORT.
        String lastSelected = this.propertyStore.getString("lastSelected");
        if (Strings.isNullOrEmpty(lastSelected)) {
            this.importButton.setSelection(true);
            this.typeSelector.select(JobType.JSON_IMPORT);
            this.selectImport(JobType.JSON_IMPORT);
        } else {
            try {
                // valueOf throws IllegalArgumentException for a name that is not a JobType; the
                // catch below then leaves every radio button unselected.
                JobType type = JobType.valueOf(lastSelected);
                // Each type that has its own radio button is mapped back to that button and its
                // select* method.
                if (type.equals(JobType.DCS)) {
                    this.compareButton.setSelection(true);
                    this.selectCompare();
                } else if (type.equals(JobType.MIGRATION_FROM_SQL)) {
                    this.migrationButton.setSelection(true);
                    this.migrationSelector.select(JobType.MIGRATION_FROM_SQL);
                    this.selectMigration(JobType.MIGRATION_FROM_SQL);
                } else if (type.equals(JobType.MIGRATION_TO_SQL)) {
                    this.migrationButton.setSelection(true);
                    this.migrationSelector.select(JobType.MIGRATION_TO_SQL);
                    this.selectMigration(JobType.MIGRATION_TO_SQL);
                } else if (type.equals(JobType.EXPORT)) {
                    this.exportButton.setSelection(true);
                    this.selectExport();
                } else if (type.equals(JobType.DATA_MASKING)) {
                    this.maskingButton.setSelection(true);
                    this.selectDataMasking();
                } else if (type.equals(JobType.RESCHEMA)) {
                    this.reschemaButton.setSelection(true);
                    this.selectReschema();
                } else if (type.equals(JobType.INTELLISHELL_SCRIPT)) {
                    this.intelliShellButton.setSelection(true);
                    this.selectIntelliShell();
                } else {
                    // Any other type is treated as an import format. For example, CSV_IMPORT
                    // selects the Import radio, sets CSV_IMPORT in typeSelector and makes it
                    // selectedType.
                    this.importButton.setSelection(true);
                    this.typeSelector.select(type);
                    this.selectImport(type);
                }
            } catch (IllegalArgumentException e) {
                // unknown stored value: nothing is preselected
            }
        }

    }

    /**
     * Enables only the import selector. The OK button is enabled because a type is now chosen.
     */
    final void selectImport(JobType type) {
        this.typeSelector.setEnabled(true);
        this.selectedType = type;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(false);
    }

    /**
     * Sets the fixed type DCS and disables both selectors, the same pattern used by the other
     * single-type rows.
     */
    final void selectCompare() {
        this.typeSelector.setEnabled(false);
        this.selectedType = JobType.DCS;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(false);
    }

    /**
     * Only path that enables migrationSelector; the type comes from the caller (the current
     * selector choice or the restored value).
     */
    final void selectMigration(JobType type) {
        this.typeSelector.setEnabled(false);
        this.selectedType = type;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(true);
    }

    /**
     * Fixed type EXPORT with both selectors disabled.
     */
    final void selectExport() {
        this.typeSelector.setEnabled(false);
        this.selectedType = JobType.EXPORT;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(false);
    }

    /**
     * Fixed type RESCHEMA with both selectors disabled.
     */
    final void selectReschema() {
        this.typeSelector.setEnabled(false);
        this.selectedType = JobType.RESCHEMA;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(false);
    }

    /**
     * Fixed type DATA_MASKING with both selectors disabled.
     */
    final void selectDataMasking() {
        this.typeSelector.setEnabled(false);
        this.selectedType = JobType.DATA_MASKING;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(false);
    }

    /**
     * Fixed type INTELLISHELL_SCRIPT with both selectors disabled.
     */
    final void selectIntelliShell() {
        this.typeSelector.setEnabled(false);
        this.selectedType = JobType.INTELLISHELL_SCRIPT;
        this.okButton.setEnabled(true);
        this.migrationSelector.setEnabled(false);
    }

    @Override
    public void create() {
        // Builds the dialog area and its buttons; getButton below only works after this call.
        super.create();
        this.getShell().setText("New Task");
        this.okButton = this.getButton(IDialogConstants.OK_ID);
        // Runs last because its select* calls use okButton.
        this.restoreLastSelection();
    }

    public JobType getSelectedType() {
        return this.selectedType;
    }

    @Override
    public boolean close() {
        // A type is saved only when one is set, so closing with nothing chosen keeps the
        // previously stored value. This method does not check which button closed the dialog.
        if (this.selectedType != null) {
            // Written with toString and read back with valueOf in restoreLastSelection, so the two
            // must produce matching text.
            this.propertyStore.putString("lastSelected", this.selectedType.toString());
        }

        return super.close();
    }
}
