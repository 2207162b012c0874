/*
 * When the button is selected, loads a bookmarked resource into the owning panel's query panel.
 * Its content is cached, passed to the query consumer as a DataObject, and the load is logged as a
 * bookmark applied from the SQL tab.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.gui.storage.DataObject;
import t3.resources.Resource;
import t3.resources.cache.ResourceCache;
import t3.utils.analytics.UsageLogger;
import t3.utils.telemetry.events.bookmarks.BookmarkSource;
import t3.utils.telemetry.events.bookmarks.BookmarkTrigger;

class LoadQueryButtonListener extends SelectionAdapter {
    final Resource resource;
    final ScreenPanel owner;

    LoadQueryButtonListener(ScreenPanel owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // An inactive query panel ignores the click, so nothing is cached, loaded or logged.
        if (!owner.queryPanel.active) {
            return;
        }

        Resource wrapper = ResourceCache.INSTANCE.ensureResourceContentIsCached(resource);
        owner.queryPanel.queryConsumer.accept((DataObject) wrapper.getContent());
        
        // Log that a query has been loaded from a bookmark
        UsageLogger.INSTANCE.logBookmarkApplied(BookmarkSource.SQL_TAB,
            BookmarkTrigger.LOAD_QUERY_BUTTON);
    }
}
