package t3.utils.version.task;

/**
 * The part of a database update that runs on the UI thread once the update has run: it reports
 * how many documents were updated, or the failure.
 */
public abstract class UiUpdateTask implements Runnable {
  protected long updatedCount;
  /**
   * Set before run. Null means the update went through; setFailure(null) clears a failure.
   */
  private Throwable failure;

  public void setUpdatedCount(long updatedCount) {
    this.updatedCount = updatedCount;
  }

  public void setFailure(Throwable failure) {
    this.failure = failure;
  }

  public boolean hasFailed() {
    return failure != null;
  }

  public Throwable getFailure() {
    return failure;
  }
}
