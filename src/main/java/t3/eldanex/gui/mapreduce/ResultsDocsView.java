/*
 * Adapts the shared document view for a map-reduce results tab. It routes accepted documents to
 * the tab, attaches the tab's document settings to incoming selections, and refreshes the owning
 * editor when results are shown.
 */
package t3.eldanex.gui.mapreduce;

import org.eclipse.swt.widgets.Composite;

import t3.utils.DocsSelection;
import t3.utils.docsview.DocsView;
import t3.utils.docsview.DocsViewOptions;
import t3.utils.gui.FocusTarget;
import t3.utils.loader.DocsLoader;
import t3.utils.session.results.ResultsOptions;
import t3.utils.swt.DisplayProvider;

/**
 * Document view shown in a map-reduce results tab.
 */

class ResultsDocsView extends DocsView {
    final MapReduceResultsTab tab;

    ResultsDocsView(MapReduceResultsTab tab, Composite parent, DocsViewOptions options, DocsLoader loader, ResultsOptions resultsDefaults, int style) {
        super(parent, options, loader, resultsDefaults, style);
        this.tab = tab;
    }

    @Override
    protected void notifyAccept() {
        // Accepted documents reach the tab's onAccept consumer before the base class's own accept
        // handling runs.
        tab.onAccept.accept(documents);
        super.notifyAccept();
    }

    @Override
    public void populate(DocsSelection docs, boolean overwrite) {
        if (docs != null) {
            // The tab's document settings are attached to any non-null selection before the base
            // view populates; a null selection is passed on unchanged.
            docs.attach(tab.getDocsSettings());
        }
        super.populate(docs, overwrite);
    }

    @Override
    public void showResults() {
        super.showResults();
        // After the base view shows the results, the editor is refreshed and its focused area is
        // set to the results tab.
        tab.owner.refresh();
        tab.owner.focus = FocusTarget.RESULTS_TAB;
    }

    @Override
    public void onClose() {
        // With unsaved changes the user must confirm discarding them. Declining leaves the tab
        // open; otherwise its tab item is disposed.
        if (hasChanges && !DisplayProvider.confirmDiscard(getShell())) {
            return;
        }

        tab.tabItem.dispose();
    }
}
