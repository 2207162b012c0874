package t3.utils.docsview;

/**
 * What a documents view shows: the query whose documents are shown, the query running now, the
 * documents read so far (one cache entry per document) and the page.
 */
class DocsViewModel {
  final DocumentPageCache cache = new DocumentPageCache();
  /** The query whose documents are shown (first page's range); null if none ran. */
  DocsQuery query;
  /** The query sent last, until it ends; null when none runs. */
  DocsQuery pending;
  /** Whether the pending query is a new query, whose result replaces what is shown. */
  boolean pendingIsNew;
  int pageSize;
  int pageIndex;
  long totalCount;

  DocsViewModel(int pageSize) {
    this.pageSize = pageSize;
  }

  int pageCount() {
    // Ceiling division, at least 1: 0 documents give 1 page, and 101 documents at size 50 give 3.
    return (int) Math.max(1, (totalCount + pageSize - 1) / pageSize);
  }
}
