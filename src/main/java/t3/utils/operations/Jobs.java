package t3.utils.operations;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.pmw.tinylog.Logger;

import t3.utils.swt.DisplayProvider;

/**
 * Runs the program's background jobs, each as an {@link Operation}, and tells the listeners (the
 * Operations pane's models) when one starts, ends or is removed.
 */
public final class Jobs {
  private static final Jobs INSTANCE = new Jobs();

  /**
   * Cached daemon threads: each running job gets a thread, and none of them keeps the JVM alive.
   */
  private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "background-job");
    thread.setDaemon(true);
    return thread;
  });
  private final List<Operation> operations = new ArrayList<>();
  private final List<OperationListener> listeners = new ArrayList<>();

  public static Jobs getInstance() {
    return INSTANCE;
  }

  /** Starts the work in the background as an operation of the name, writing to the folder (or null). */
  public synchronized Operation start(String name, Path folder, Consumer<Operation> work) {
    Operation op = new Operation(name, folder);
    // The operation is listed and announced before the work is submitted, so onStarted is fired
    // before onFinished.
    operations.add(op);
    op.log("Started");
    fire(l -> l.onStarted(op));
    op.job = executor.submit(() -> {
      try {
        work.accept(op);
        finish(op, Operation.State.FINISHED, "Finished");
      } catch (RuntimeException e) {
        // An exception after a cancel is expected, so it is not logged as an error.
        if (!op.isCancelled()) {
          Logger.error(e, "The operation {} failed", name);
        }
        finish(op, Operation.State.FAILED, "Failed: " + e.getMessage());
      }
    });
    return op;
  }

  private synchronized void finish(Operation op, Operation.State state, String line) {
    // Only the first end counts; after a cancel, the job's own finish or failure changes nothing.
    if (op.isActive()) {
      op.setState(state);
      op.log(line);
      fire(l -> l.onFinished(op));
    }
  }

  /** Stops the job of an operation: it is interrupted and its operation marked cancelled. */
  public void cancel(Future<?> job) {
    for (Operation op : getOperations()) {
      // The future is matched by identity with the one start stored.
      if (op.job == job) {
        // The operation is marked cancelled before the interrupt, so the job's failure path finds
        // it already ended.
        finish(op, Operation.State.CANCELLED, "Cancelled");
        job.cancel(true);
      }
    }
  }

  public synchronized List<Operation> getOperations() {
    // A copy, so callers can iterate without holding the lock.
    return new ArrayList<>(operations);
  }

  /** Removes a finished operation. */
  public synchronized void remove(Operation op) {
    if (!op.isActive() && operations.remove(op)) {
      fire(l -> l.onRemoved(op));
    }
  }

  public synchronized void removeFinished() {
    operations.removeIf(op -> !op.isActive());
    // This fires even when nothing was removed.
    fire(OperationListener::onCleared);
  }

  public synchronized void addListener(OperationListener listener) {
    listeners.add(listener);
  }

  public synchronized void removeListener(OperationListener listener) {
    listeners.remove(listener);
  }

  /** Tells the listeners on the UI thread. */
  private void fire(Consumer<OperationListener> event) {
    // Every caller holds the lock while this copy is taken, so listeners added or removed during
    // dispatch do not change this event.
    List<OperationListener> targets = new ArrayList<>(listeners);
    DisplayProvider.runSafely(() -> targets.forEach(event));
  }
}
