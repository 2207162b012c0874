/*
 * Adapts the shared document table for a map-reduce results tab. Like the document view, it
 * forwards accepted documents, attaches the tab's document settings and refreshes the editor on
 * showing results. It also keeps existing content when asked to clear and limits what its context
 * menu offers.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

import t3.utils.DocsSelection;
import t3.utils.FeatureFlag;
import t3.utils.connman.Connection;
import t3.utils.docsview.ContextMenuConfig;
import t3.utils.docsview.DocsTableView;
import t3.utils.docsview.DocsViewOptions;
import t3.utils.gui.FocusTarget;
import t3.utils.loader.DocsLoader;
import t3.utils.session.results.ResultsOptions;

/**
 * Table view shown in a map-reduce results tab.
 */

class ResultsTableView extends DocsTableView {
    final MapReduceResultsTab tab;

    ResultsTableView(MapReduceResultsTab tab, Composite parent, DocsViewOptions options, DocsLoader loader, Connection connection, ResultsOptions resultsDefaults, FeatureFlag appFeature) {
        super(parent, options, loader, connection, resultsDefaults, appFeature);
        this.tab = tab;
    }

    @Override
    protected void notifyAccept() {
        // The tab's onAccept consumer sees the documents before the base table's accept handling.
        tab.onAccept.accept(documents);
        super.notifyAccept();
    }

    @Override
    public void populate(DocsSelection docs, boolean overwrite) {
        if (docs != null) {
            // Only a non-null selection gets the tab's document settings attached; null is passed
            // through to the base method.
            docs.attach(tab.getDocsSettings());
        }
        super.populate(docs, overwrite);
    }

    /**
     * The body is empty, so calls to clearContent leave the shown results in place.
     */
    @Override
    protected void clearContent() {
        // Results are kept as they are
    }

    @Override
    protected void buildMenu(Menu parent, ContextMenuConfig contextMenuConfig) {
        // A fresh config is built rather than changing the caller's. The eight enable flags, from
        // copy through select-all, are copied across, and any option not copied keeps the value
        // ContextMenuConfig(true) starts with.
        ContextMenuConfig ownerConfig = new ContextMenuConfig(true);
        ownerConfig.setCopyEnabled(contextMenuConfig.getCopyEnabled());
        ownerConfig.setOpenEnabled(contextMenuConfig.getOpenEnabled());

        ownerConfig.setDeleteEnabled(contextMenuConfig.getDeleteEnabled());
        ownerConfig.setExportEnabled(contextMenuConfig.getExportEnabled());
        ownerConfig.setViewEnabled(contextMenuConfig.getViewEnabled());
        ownerConfig.setRenameEnabled(contextMenuConfig.getRenameEnabled());
        ownerConfig.setMoveEnabled(contextMenuConfig.getMoveEnabled());
        ownerConfig.setSelectAllEnabled(contextMenuConfig.getSelectAllEnabled());

        // Sorting, grouping and filtering are turned off for results whatever the incoming config
        // allows.
        ownerConfig.setSortable(false);
        ownerConfig.setGroupable(false);
        ownerConfig.setFilterable(false);

        super.buildMenu(parent, ownerConfig);
    }

    @Override
    public void showResults() {
        super.showResults();
        // Refresh and focus update happen only after the base table has shown the results.
        tab.owner.refresh();
        tab.owner.focus = FocusTarget.RESULTS_TAB;
    }
}
