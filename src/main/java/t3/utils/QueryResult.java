/*
 * Holds one query's outcome: the query, the documents read, the total match count and the time
 * taken. Each part is set separately after construction.
 */
package t3.utils;

import java.util.ArrayList;
import java.util.List;

import app.utils.document.Documents;
import t3.utils.docsview.DocsQuery;

/**
 * What a query read: its documents and how many documents match it in all.
 */
public class QueryResult {
  private DocsQuery query;
  /**
   * Empty until setDocuments is called, so getDocuments returns an empty list rather than null for
   * a fresh result.
   */
  private List<Documents> documents = new ArrayList<>();
  private long totalCount;
  private long durationMillis;

  public QueryResult(DocsQuery query) {
    this.query = query;
  }

  public DocsQuery getQuery() {
    return query;
  }

  public void setQuery(DocsQuery query) {
    this.query = query;
  }

  public List<Documents> getDocuments() {
    return documents;
  }

  /**
   * The list and its total are set in one call so they stay paired. The caller's list is stored as
   * is, not copied.
   */
  public void setDocuments(List<Documents> documents, long totalCount) {
    this.documents = documents;
    this.totalCount = totalCount;
  }

  public long getTotalCount() {
    return totalCount;
  }

  public long getDurationMillis() {
    return durationMillis;
  }

  /**
   * Stays 0 until set.
   */
  public void setDurationMillis(long durationMillis) {
    this.durationMillis = durationMillis;
  }
}
