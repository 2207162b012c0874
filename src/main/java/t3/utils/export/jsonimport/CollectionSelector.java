package t3.utils.export.jsonimport;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The "all collections" check above the import tree: checking or clearing it does the same to every
 * collection.
 */
class CollectionSelector {
    final Button selectButton;
    private final Consumer<Boolean> onSelected;

    CollectionSelector(Composite parent, Consumer<Boolean> onSelected) {
        this.onSelected = onSelected;
        selectButton = new Button(parent, SWT.CHECK);
        selectButton.setText("All collections");
        // Starts checked, as every node does.
        selectButton.setSelection(true);
        selectButton.addSelectionListener(new CollectionSelectionListener(this));
    }

    void setSelected(boolean selected) {
        // Passes the new state to the dialog, which checks or clears every collection.
        onSelected.accept(selected);
    }
}
