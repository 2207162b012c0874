package t3.utils.session.results;

import t3.utils.docsview.DocumentPageCache;

/**
 * The defaults a results view starts with.
 */
public class ResultsOptions {
  private int pageSize = 25;

  public int getPageSize() {
    return pageSize;
  }

  /** One of {@link DocumentPageCache#pageSizes}. */
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }
}
