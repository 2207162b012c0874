/*
 * Calls refresh on the connection manager dialog for every selection event and ignores the event's
 * details.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshAction extends SelectionAdapter
{
    final ConnectionManagerDialog handler;

    RefreshAction(ConnectionManagerDialog handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        handler.refresh();
    }
}
