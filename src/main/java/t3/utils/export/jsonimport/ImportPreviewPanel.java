/*
 * Shows the first documents of the file selected in the import view's table and, for a CSV import,
 * the options and field names that shape them. The panel keeps the CSV unit as its config; the
 * trim combo, mode box and field renames write into it through listener classes, and every reload
 * sets the current file on it before reading columns and documents. A JSON preview reads with a
 * fresh ImportUnit each time.
 */
package t3.utils.export.jsonimport;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.ThrowableMessages;
import t3.utils.export.units.CsvImportUnit;
import t3.utils.export.units.ImportUnit;

/**
 * The preview of the selected row's file: its first documents as they will be imported. For a CSV
 * import also its options (trimming, typed values) and its fields, renamed in place.
 */
class ImportPreviewPanel extends Composite {
    /**
     * readPreview keeps at most this many documents: a file of 50 shows 20, one of 7 shows all 7.
     */
    static final int PREVIEW_SIZE = 20;

    final JsonImportView view;
    /** The CSV options, null for JSON. */
    final CsvImportUnit config;
    Combo trimCombo;
    Button modeButton;
    TableViewer fieldsViewer;
    final Text preview;
    String file;

    ImportPreviewPanel(JsonImportView view, CsvImportUnit config) {
        super(view, SWT.NONE);
        this.view = view;
        this.config = config;
        // Five columns: the CSV row of trim label, combo, mode box, Reload and Details fills them,
        // then the fields table spans two and the preview three; without CSV options the preview
        // takes all five.
        setLayout(new GridLayout(5, false));
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        if (config != null) {
            new Label(this, SWT.NONE).setText("Trim:");
            trimCombo = new Combo(this, SWT.READ_ONLY);
            trimCombo.setItems("None", "Trailing", "Leading", "Both");
            // The index follows the item order: trailing only gives 0+1 = 1 (Trailing), leading
            // only 2+0 = 2 (Leading), both 3, neither 0.
            trimCombo.select((config.trimLeading ? 2 : 0) + (config.trimTrailing ? 1 : 0));
            trimCombo.addSelectionListener(new TrimModeListener(this));
            modeButton = new Button(this, SWT.CHECK);
            modeButton.setText("Numbers and booleans as such");
            modeButton.setSelection(config.modeEnabled);
            modeButton.addSelectionListener(new ModeSelectionListener(this));
            Button reload = new Button(this, SWT.PUSH);
            reload.setText("Reload");
            reload.addSelectionListener(new ReloadListener(this));
            Button details = new Button(this, SWT.PUSH);
            details.setText("Details");
            details.addSelectionListener(new ShowDetailsListener(this));
            fieldsViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
            fieldsViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 2, 1));
            fieldsViewer.getTable().setHeaderVisible(true);
            fieldsViewer.setContentProvider(ArrayContentProvider.getInstance());
            TableViewerColumn column = new TableViewerColumn(fieldsViewer, SWT.NONE);
            column.getColumn().setText("Field (double-click to rename)");
            column.getColumn().setWidth(220);
            column.setLabelProvider(new ColumnLabelProvider() {
                @Override
                public String getText(Object element) {
                    return ((FieldItem) element).getName();
                }
            });
            column.setEditingSupport(new FieldNameEditingSupport(this, item -> fieldsViewer.update(item, null))
                    .on(fieldsViewer));
            fieldsViewer.getTable().addMouseListener(new DoubleClickListener(this));
        }
        preview = new Text(this, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
        preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, config == null ? 5 : 3, 1));
    }

    /** Previews the file (null: none). */
    void show(String file) {
        this.file = file;
        reload(false);
    }

    /** Reads the file's fields again (dropping the renames if asked) and shows its documents. */
    void reload(boolean resetNames) {
        // The CSV field list is rebuilt before loadData, so the renames it shows are the ones the
        // config applies to the preview.
        if (config != null) {
            if (resetNames) {
                // With the renames cleared, every field shows its column name again.
                config.renames.clear();
            }
            List<FieldItem> fields = new ArrayList<>();
            try {
                // The file is set on the config before readColumns so the columns come from the
                // file now shown; a null file gives an empty list.
                config.setFile(file);
                for (String column : file == null ? List.<String>of() : config.readColumns()) {
                    fields.add(new FieldItem(column, config.renames.getOrDefault(column, column)));
                }
            } catch (Exception e) {
                // the preview shows the error
            }
            // A failed read leaves the table empty; loadData below reports the error in the
            // preview text.
            fieldsViewer.setInput(fields);
        }
        loadData();
    }

    /** The file's first documents, with the options as they are now. */
    List<Document> readPreview() throws Exception {
        // The CSV config carries the trim, mode and rename settings, so the preview reflects them;
        // a JSON preview reads with the settings of a new ImportUnit.
        ImportUnit unit = config != null ? config : new ImportUnit();
        unit.setFile(file);
        List<Document> documents = unit.readDocuments();
        return documents.subList(0, Math.min(PREVIEW_SIZE, documents.size()));
    }

    void loadData() {
        try {
            // One JSON document per line; with no file selected the preview is emptied.
            preview.setText(file == null ? "" : readPreview().stream().map(Document::toJson).collect(Collectors.joining("\n")));
        } catch (Exception e) {
            preview.setText("Unable to read " + file + ": " + ThrowableMessages.messageOf(e));
        }
    }

    /**
     * Reached only for CSV, the one case with a fields table; the name is kept per column path and
     * picked up by the next reload.
     */
    void renameField(String path, String name) {
        config.renames.put(path, name);
    }

    void editSelection() {
        Object item = ((IStructuredSelection) fieldsViewer.getSelection()).getFirstElement();
        if (item != null) {
            // Starts the in-place editor on column 0, the table's only column.
            fieldsViewer.editElement(item, 0);
        }
    }

    void showDetails() {
        try {
            // Reads the whole file for the column list and the document count; only the CSV
            // Details button leads here, so config is set, and a read error goes to the preview
            // text.
            MessageDialog.openInformation(getShell(), "Details", file + "\n\nFields: "
                    + String.join(", ", config.readColumns()) + "\nDocuments: " + config.readDocuments().size());
        } catch (Exception e) {
            preview.setText("Unable to read " + file + ": " + ThrowableMessages.messageOf(e));
        }
    }

    void markDirty() {
        view.markDirty();
    }
}
