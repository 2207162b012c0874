/*
 * One results tab inside the map-reduce editor's inner folder: a vertical SashForm with a
 * read-only ResultsTableView above a ResultsDocsView. Both views get the same rows, one Documents
 * entry per document. onAccept and getDocsSettings are the hooks the two views are given through
 * this tab.
 */
package t3.eldanex.gui.mapreduce;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;

import app.utils.document.Documents;
import t3.utils.DocsSelection;
import t3.utils.FeatureFlag;
import t3.utils.docsview.DocsViewOptions;
import t3.utils.session.results.ResultsOptions;
import t3.utils.task.SerializableTask;

/**
 * A results tab of the map-reduce editor: the documents a sample or the execution gave, in a table
 * above their JSON; accepting documents in the table shows them alone in the JSON.
 */
class MapReduceResultsTab {
    final MapReduceEditor owner;
    final CTabItem tabItem;
    final ResultsTableView tableView;
    final ResultsDocsView docsView;
    final Consumer<List<Documents>> onAccept;

    MapReduceResultsTab(MapReduceEditor owner, String title, List<Document> documents, boolean toFront) {
        this.owner = owner;
        SashForm sash = new SashForm(owner.tabFolder, SWT.VERTICAL);
        tabItem = new CTabItem(owner.tabFolder, SWT.CLOSE);
        tabItem.setText(title);
        tabItem.setControl(sash);
        // The sash is not disposed with the tab on its own, so the listener disposes it.
        tabItem.addDisposeListener(e -> sash.dispose());
        tableView = new ResultsTableView(this, sash, new DocsViewOptions().setEditable(false), owner.loader, owner.connection,
                new ResultsOptions(), FeatureFlag.MAP_REDUCE);
        docsView = new ResultsDocsView(this, sash, new DocsViewOptions(), owner.loader, new ResultsOptions(), SWT.NONE);
        // Shows only the accepted documents in the lower view.
        onAccept = docs -> docsView.populate(new DocsSelection(docs), true);
        // Each document becomes its own row, wrapped as a one-element Documents.
        List<Documents> rows = documents.stream().map(d -> new Documents(List.of(d))).collect(Collectors.toList());
        if (toFront) {
            // The tab is brought to the front before the views are filled.
            owner.select(tabItem);
        }
        tableView.populate(new DocsSelection(rows), true);
        docsView.populate(new DocsSelection(rows), true);
    }

    SerializableTask getDocsSettings() {
        return owner.getSettings();
    }
}
