/*
 * Builds a bordered, full-selection table whose rows are CollectionMapping objects: source,
 * database, collection, insertion mode and masked fields, in that order. Each label provider casts
 * its element to CollectionMapping, so the viewer's input must be an array or collection of them.
 * The Collection and Mode columns can be edited in place. A mode edit writes back to the row,
 * redraws that row and then runs the onChange callback, so the owner only sees a change after the
 * mapping already holds it.
 */
package t3.utils.export.jsonimport;

import java.util.Arrays;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import t3.utils.export.InsertionMode;

/**
 * The table of source files and the database and collection each goes into, with its insertion
 * mode and masked fields. The collection and the mode are edited in place.
 */
class MappingTable extends Composite {
    /**
     * Callers set its input; ArrayContentProvider accepts an array or a collection.
     */
    final TableViewer viewer;
    /** Told when a row changes. */
    final Runnable onChange;

    MappingTable(Composite parent, Runnable onChange) {
        super(parent, SWT.NONE);
        this.onChange = onChange;
        setLayout(new FillLayout());
        viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
        viewer.getTable().setHeaderVisible(true);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        ColumnViewerToolTipSupport.enableFor(viewer);
        addColumn("Source", 260, new SourceLabelProvider());
        addColumn("Database", 120, new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return ((CollectionMapping) element).getDatabase();
            }
        });
        addColumn("Collection", 140, new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return ((CollectionMapping) element).getCollection();
            }
        }).setEditingSupport(new CollectionNameEditingSupport(this));
        addColumn("Mode", 240, new ModeLabelProvider()).setEditingSupport(new ModeEditingSupport());
        addColumn("Masked fields", 110, new MaskedFieldsLabelProvider());
    }

    /**
     * Returns the column so the caller can attach editing support to it.
     */
    private TableViewerColumn addColumn(String title, int width, ColumnLabelProvider labels) {
        TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        column.setLabelProvider(labels);
        return column;
    }

    /** The insertion mode of a row, chosen from a drop-down. */
    private class ModeEditingSupport extends EditingSupport {
        /**
         * Taken once, so combo index i always maps to modes[i].
         */
        private final InsertionMode[] modes = InsertionMode.values();

        ModeEditingSupport() {
            super(viewer);
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            // The items follow the order of modes, so an item's index equals its mode's ordinal.
            return new ComboBoxCellEditor(viewer.getTable(),
                    Arrays.stream(modes).map(InsertionMode::toLongDescription).toArray(String[]::new), SWT.READ_ONLY);
        }

        @Override
        protected boolean canEdit(Object element) {
            return true;
        }

        @Override
        protected Object getValue(Object element) {
            // The ordinal is the combo index to show, because values() lists modes in declaration
            // order.
            return ((CollectionMapping) element).getInsertionMode().ordinal();
        }

        @Override
        protected void setValue(Object element, Object value) {
            // ComboBoxCellEditor gives -1 when no item is chosen; that case leaves the row's mode
            // unchanged.
            if ((Integer) value >= 0) {
                ((CollectionMapping) element).setInsertionMode(modes[(Integer) value]);
                // A null property list redraws every label of the row.
                viewer.update(element, null);
                onChange.run();
            }
        }
    }
}
