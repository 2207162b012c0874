package t3.utils.version.query;

import t3.utils.QueryResult;

/**
 * Hears how a query ended. The calls come from the thread that ran the query.
 */
public interface QueryListener {

  /**
   * Runs on the query's thread, so widget work must be moved to the UI thread.
   */
  void onResult(QueryResult result);

  void onAbort(QueryResult result);

  void onError(QueryResult result, Throwable t);
}
