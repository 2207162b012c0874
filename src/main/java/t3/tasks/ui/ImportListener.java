package t3.tasks.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The New Task dialog's Import radio: enables the import sub-type list and selects the sub-type it shows.
 */
class ImportListener extends SelectionAdapter {
    final NewTaskDialog owner;

    ImportListener(NewTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The selector's selection must be a JobType or null, or the cast throws
        // ClassCastException.
        owner.selectImport((JobType) owner.typeSelector.getSelection());
    }
}
