/*
 * Declares the four callbacks a column's cell editing needs, and adapts them to JFace's
 * EditingSupport so an implementation need not subclass it.
 */
package t3.utils.editing;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.widgets.Composite;

/**
 * The in-place editing of one column's cells, joined to its viewer by {@link #on(ColumnViewer)}.
 */
public interface CellEditingHandler {
    /**
     * The parent is passed in by the adapter in on(), taken from the viewer's control.
     */
    CellEditor getCellEditor(Object element, Composite parent);

    Object getValue(Object element);

    boolean canEdit(Object element);

    void setValue(Object element, Object value);

    /** The viewer column's editing support that asks this handler. */
    default EditingSupport on(ColumnViewer viewer) {
        // Kept in a local because inside the anonymous class below, plain this names the
        // EditingSupport, not the handler.
        CellEditingHandler handler = this;
        return new EditingSupport(viewer) {
            @Override
            protected CellEditor getCellEditor(Object element) {
                // The viewer's control is cast to Composite; a viewer whose control is not one
                // throws ClassCastException here.
                return handler.getCellEditor(element, (Composite) viewer.getControl());
            }

            @Override
            protected boolean canEdit(Object element) {
                return handler.canEdit(element);
            }

            @Override
            protected Object getValue(Object element) {
                return handler.getValue(element);
            }

            @Override
            protected void setValue(Object element, Object value) {
                handler.setValue(element, value);
            }
        };
    }
}
