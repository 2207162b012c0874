package t3.utils.session.results;

/**
 * The defaults a results view starts with.
 */
public class ResultsOptions {
  /**
   * Fixed at 25 rows; nothing sets it.
   */
  private final int pageSize = 25;

  public int getPageSize() {
    return pageSize;
  }
}
