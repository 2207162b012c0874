/*
 * Opens one stored connection when its entry is selected, through the main window's connection
 * manager, and tags the request with the recent-connection origin.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.analytics.UsageLogger;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;

class RecentConnectionAction extends SelectionAdapter
{
    final ConnectionInfo connection;
    RecentConnectionAction(ConnectionInfo connection)
    {
        super();
        this.connection = connection;
    }

    @Override
    public void widgetSelected(SelectionEvent event)
    {
        // Logs the usage event before the open call, so the event is recorded even if opening
        // throws.
        UsageLogger.INSTANCE.logOpenedConnectionFromToolbarDropDown();
        AppContext.appWindow.getConnectionManager().openConnection(connection, true, ConnectionOrigin.RECENT_CONNECTION);
    }
}
