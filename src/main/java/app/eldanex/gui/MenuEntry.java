/*
 * Holds a label, an enabled state, an accelerator and an action. On contribute it adds one text
 * menu item with these to the given menu, wiring a MenuEntrySelectionListener that receives this
 * entry.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.gui.TextMenuItem;

/**
 * A menu entry that calls an action when selected.
 */
class MenuEntry implements MenuContributor {
    private final String label;
    private final boolean enabled;
    private final int accelerator;
    final Runnable action;

    public MenuEntry(String label, boolean enabled, int accelerator, Runnable action) {
        this.label = label;
        this.enabled = enabled;
        this.accelerator = accelerator;
        this.action = action;
    }

    @Override
    public void contribute(Menu menu) {
        MenuItem mi = new TextMenuItem(menu, SWT.NONE);

        mi.setText(label);
        mi.setEnabled(enabled);

        // Zero means no accelerator, so the item keeps its default.
        if (accelerator != 0) {
            mi.setAccelerator(accelerator);
        }

        mi.addSelectionListener(new MenuEntrySelectionListener(this));
    }
}
