/*
 * Closes the tab held by a TabHolder when the attached widget is selected, passing close that
 * tab's own shell.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShellCloseListener extends SelectionAdapter {
    final TabHolder holder;

    ShellCloseListener(TabHolder holder) {
        this.holder = holder;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        super.widgetSelected(event);
        holder.tab.close(holder.tab.getShell());
    }
}
