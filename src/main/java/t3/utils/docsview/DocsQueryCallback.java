/*
 * Receives the outcome of one docs query, possibly off the UI thread, and passes each result,
 * abort or error to the table view on its UI thread. Every callback first checks that its query is
 * still the view's current one, so the output of a superseded query is dropped instead of
 * overwriting a newer one.
 */
package t3.utils.docsview;

import org.pmw.tinylog.Logger;

import t3.utils.QueryResult;
import t3.utils.version.query.QueryListener;

class DocsQueryCallback implements QueryListener {
  final DocsViewModel state;
  final DocsTableView v;
  final DocsQuery query;
  final boolean keepSelection;

  DocsQueryCallback(DocsViewModel state, DocsTableView v, DocsQuery query, boolean keepSelection) {
    this.state = state;
    this.v = v;
    this.query = query;
    this.keepSelection = keepSelection;
  }

  @Override
  public void onResult(QueryResult result) {
    v.asyncExecOnUiThread(() -> {
      if (!v.isCurrentQuery(query)) {
        return;
      }
      // The result is tagged with the query that produced it before the view shows it.
      result.setQuery(query);
      v.showResult(result, keepSelection);
      v.updateControls();
    });
  }

  @Override
  public void onAbort(QueryResult result) {
    v.asyncExecOnUiThread(() -> {
      Logger.debug("Query aborted");
      if (!v.isCurrentQuery(query)) {
        return;
      }
      v.handleAborted(result);
    });
  }

  @Override
  public void onError(QueryResult result, Throwable t) {
    v.asyncExecOnUiThread(() -> {
            if (v.isDisposed()) {
              // if the view has been closed then do nothing
              return;
            }

            if (!v.isCurrentQuery(query)) {
              return;
            }

            v.showQueryError(result, t);
          }
      );
  }
}
