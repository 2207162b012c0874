/*
 * Edits field names in a text cell of the import preview. The element-typed overrides cast to
 * FieldItem and delegate to the matching item methods. On commit, setItemValue validates a string
 * value and, if it is accepted, renames both the item and the panel's field at the item's path;
 * otherwise it posts a warning. In either case it then ends the edit, reloads the view and marks
 * the config dirty.
 */
package t3.utils.export.jsonimport;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import t3.utils.FieldNameValidator;
import t3.utils.NameValidationResult;
import t3.utils.editing.CellEditingHandler;
import t3.utils.editing.EditingContext;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.swt.DisplayProvider;

class FieldNameEditingSupport implements CellEditingHandler {
    private final EditingContext support;
    private final Object key;
    final ImportPreviewPanel container;

    FieldNameEditingSupport(ImportPreviewPanel container, EditingContext support) {
        this.container = container;
        this.support = support;
        // Identity token that this handler passes as the key to asyncExecOnce for its warning
        // dialog.
        this.key = new Object();
    }

    public CellEditor createCellEditor(FieldItem e, Composite parent) {
        return new TextCellEditor(parent);
    }

    public boolean canEditItem(FieldItem e) {
        return e.isEditable();
    }

    public Object getItemValue(FieldItem e) {
        return e.getName();
    }

    public void setItemValue(FieldItem item, Object value) {
        if (value instanceof String) {
            NameValidationResult result = FieldNameValidator.validate((String) value);

            // A name that only contains a dot is accepted along with a plainly valid one; every
            // other result is rejected.
            if (result.equals(NameValidationResult.IS_VALID) || result.equals(NameValidationResult.CONTAINS_DOT)) {
                item.setName((String) value);

                container.renameField(item.getPath(), item.getName());
            } else {
                DisplayProvider.asyncExecOnce(key, () -> MessageDialogs.showWarning(container.getShell(), "Invalid field name", result.getMessage()));
            }
        }

        // These steps run even when the name was rejected or the value was not a string, so the
        // view is reloaded from the unchanged item.
        support.afterEdit(item);

        // Load the data into the view
        container.loadData();

        // Mark the config dirty
        container.markDirty();
    }

    @Override
    public void setValue(Object element, Object value) {
        setItemValue((FieldItem) element, value);
    }

    @Override
    public Object getValue(Object element) {
        return getItemValue((FieldItem) element);
    }

    @Override
    public boolean canEdit(Object element) {
        return canEditItem((FieldItem) element);
    }

    @Override
    public CellEditor getCellEditor(Object element, Composite composite) {
        return createCellEditor((FieldItem) element, composite);
    }
}
