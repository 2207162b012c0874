package t3.utils.operations;

import java.nio.file.Path;
import java.time.LocalTime;
import java.util.concurrent.Future;

/**
 * A job running in the background, as the Operations pane lists it: its name, state, status log
 * and the folder it writes to (if any).
 */
public class Operation {

  /** The states of an operation; only RUNNING is active. */
  public enum State {
    RUNNING, FINISHED, FAILED, CANCELLED
  }

  private final String name;
  private final Path folder;
  /**
   * Truncated to whole seconds, so the Started column shows e.g. 14:05:09 rather than a fraction
   * of a second.
   */
  private final LocalTime started = LocalTime.now().withNano(0);
  private final StringBuilder log = new StringBuilder();
  /**
   * Volatile so that a job thread polling isCancelled sees a state set from another thread.
   */
  private volatile State state = State.RUNNING;
  /**
   * The constructor does not set it, so it is null until assigned from within this package.
   */
  Future<?> job;

  Operation(String name, Path folder) {
    this.name = name;
    this.folder = folder;
  }

  /** The running job, to cancel it. */
  public Future<?> job() {
    return job;
  }

  public String getName() {
    return name;
  }

  /** The folder the job writes to, or null. */
  public Path getFolder() {
    return folder;
  }

  public LocalTime getStarted() {
    return started;
  }

  public State getState() {
    return state;
  }

  void setState(State state) {
    this.state = state;
  }

  public boolean isActive() {
    return state == State.RUNNING;
  }

  /** Whether the job was asked to stop; a long job checks it between its steps. */
  public boolean isCancelled() {
    return state == State.CANCELLED;
  }

  /** Adds a line to the status log. */
  public synchronized void log(String line) {
    log.append(LocalTime.now().withNano(0)).append("  ").append(line).append(System.lineSeparator());
  }

  public synchronized String getLog() {
    return log.toString();
  }

  @Override
  public String toString() {
    return name;
  }
}
