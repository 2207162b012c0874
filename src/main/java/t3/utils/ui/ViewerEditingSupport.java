package t3.utils.ui;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Editing of a viewer's cells as text; subclasses read and write the value.
 */
public abstract class ViewerEditingSupport extends EditingSupport {
    private final CellEditor editor;

    protected ViewerEditingSupport(ColumnViewer viewer) {
        super(viewer);
        // One text editor serves every cell. The viewer's control must be a Composite, else the
        // cast throws.
        editor = new TextCellEditor((Composite) viewer.getControl());
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return editor;
    }

    @Override
    protected boolean canEdit(Object element) {
        // Every element is editable; subclasses override this to limit it.
        return true;
    }
}
