package t3.utils.operations;

/**
 * Told of the background operations' events, on the UI thread.
 */
public interface OperationListener {

  void onStarted(Operation op);

  void onFinished(Operation op);

  /**
   * One operation left the list; removing all finished ones is reported through onCleared instead.
   */
  void onRemoved(Operation op);

  /** Every finished operation was removed. */
  void onCleared();
}
