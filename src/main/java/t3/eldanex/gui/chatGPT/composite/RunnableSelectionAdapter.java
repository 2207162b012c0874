package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Adapter that runs a Runnable when a widget is selected.
 */
class RunnableSelectionAdapter extends SelectionAdapter {
    /**
     * Runs on every selection; the owner is stored but not used here.
     */
    final Runnable onSelect;
    final InputPanel owner;

    RunnableSelectionAdapter(InputPanel owner, Runnable onSelect) {
        this.owner = owner;
        this.onSelect = onSelect;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        onSelect.run();
    }
}
